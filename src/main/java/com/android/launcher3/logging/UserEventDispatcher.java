package com.android.launcher3.logging;

import android.util.Log;
import android.view.View;
import android.view.ViewParent;

import com.android.launcher3.ItemInfo;
import com.android.launcher3.userevent.nano.LauncherLogProto;

/**
 * Logs the user's taps on launcher items.
 */
public class UserEventDispatcher {
    private static final String TAG = "UserEvent";

    /**
     * A container of items that describes itself in a logged event.
     */
    public interface LogContainerProvider {
        void fillInLogContainerData(View v, ItemInfo info, LauncherLogProto.Target target,
                LauncherLogProto.Target targetParent);
    }

    /**
     * Logs a tap on v: the nearest enclosing LogContainerProvider fills in the target and its
     * parent. Returns them as {target, parent}.
     */
    public static LauncherLogProto.Target[] logTap(View v) {
        LauncherLogProto.Target target = new LauncherLogProto.Target();
        LauncherLogProto.Target parent = new LauncherLogProto.Target();
        ItemInfo info = v.getTag() instanceof ItemInfo ? (ItemInfo) v.getTag() : null;
        for (ViewParent p = v.getParent(); p != null; p = p.getParent()) {
            if (p instanceof LogContainerProvider) {
                ((LogContainerProvider) p).fillInLogContainerData(v, info, target, parent);
                break;
            }
        }
        Log.d(TAG, "tap: container " + parent.containerType + ", rank " + target.predictedRank);
        return new LauncherLogProto.Target[] {target, parent};
    }
}
