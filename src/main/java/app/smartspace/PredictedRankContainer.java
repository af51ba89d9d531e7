/*
 * Frame layout that tags launcher log events with its rank. A rank of zero or more sets the parent
 * container type to 7 and records the rank on the target. A negative rank sets the type to 8 and
 * leaves the target's predicted rank unchanged.
 */
package app.smartspace;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.android.launcher3.ItemInfo;
import com.android.launcher3.logging.UserEventDispatcher;
import com.android.launcher3.userevent.nano.LauncherLogProto;

public class PredictedRankContainer extends FrameLayout implements UserEventDispatcher.LogContainerProvider {

    public final int rank;

    public PredictedRankContainer(Context context, int rank) {
        super(context);
        this.rank = rank;
    }

    @Override
    public void fillInLogContainerData(
            View v,
            ItemInfo info,
            LauncherLogProto.Target target,
            LauncherLogProto.Target targetParent) {
        if (rank >= 0) {
            targetParent.containerType = 7;
            target.predictedRank = rank;
        } else {
            targetParent.containerType = 8;
        }
    }

}
