package projekt.launcher.activities;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

import app.smartspace.DeferredAction;

/**
 * Loads the launchable activities on the worker thread, then shows them on the UI thread.
 */
public class ActionChooserActivity$ItemsTask implements Runnable {
    public final ActionChooserActivity outer;

    public ActionChooserActivity$ItemsTask(ActionChooserActivity outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        List<ResolveInfo> items = outer.getPackageManager().queryIntentActivities(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0);
        new Handler(Looper.getMainLooper()).post(new DeferredAction(0, this, items));
    }
}
