/*
 * Runs one of three deferred operations chosen by an integer kind, casting the stored target and
 * argument to the types that kind expects. Kind 0 passes a list of items to the chooser activity
 * that owns the target task. Kind 1 hides a workspace container and unhides its page items. Kind 2
 * starts an activity from a context.
 */
package app.smartspace;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.android.launcher3.ShortcutAndWidgetContainer;
import com.android.launcher3.Workspace;
import com.android.launcher3.util.UiThreadHelper;

import java.util.List;

import projekt.launcher.activities.ActionChooserActivity;

/**
 * Runs one of several deferred actions, selected by kind, on a target with an argument.
 */
public final class DeferredAction implements Runnable {

    /**
     * Selects the branch in run; only 0, 1 and 2 are handled.
     */
    public final int kind;
    public final Object target;
    public final Object arg;

    public DeferredAction(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @SuppressWarnings("unchecked")
    @Override public final void run() {
        switch (kind) {
            case 0: {
                ActionChooserActivity.ItemsTask outer = (ActionChooserActivity.ItemsTask) target;
                ActionChooserActivity activity = outer.outer;
                List infos = (List) arg;
                UiThreadHelper.checkNotNull(infos, "items");
                ActionChooserActivity.showItems(activity, infos);
                break;
            }
            case 1: {
                ShortcutAndWidgetContainer contents = (ShortcutAndWidgetContainer) target;
                UiThreadHelper.checkNotNull(contents, "contents");
                // The container is hidden before the workspace's page items are shown again.
                contents.setVisibility(View.GONE);
                Workspace workspace = (Workspace) arg;
                workspace.setPageItemsHidden(false);
                break;
            }
            case 2: {
                Context context = (Context) target;
                Intent intent = (Intent) arg;
                context.startActivity(intent);
                break;
            }
            default:
                // Any other kind ends in a NullPointerException, since throwing null raises one.
                throw null;
        }
    }
}
