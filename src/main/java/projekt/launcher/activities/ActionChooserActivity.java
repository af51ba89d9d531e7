/*
 * Shows an empty list, then posts an ItemsTask to the launcher model's worker looper. The task
 * asks the package manager for every activity with the MAIN action and the LAUNCHER category. It
 * then hands the results, wrapped with itself in a DeferredAction, to the main looper. showItems
 * turns each result into its label in the list's adapter, which has to happen on the UI thread.
 */
package projekt.launcher.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.launcher3.LauncherModel;

import java.util.ArrayList;
import java.util.List;

import app.smartspace.DeferredAction;
import common.BaseActivity;

/**
 * Lists the apps that can be started, loaded off the UI thread.
 */
public class ActionChooserActivity extends BaseActivity {

    public ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = new ListView(this);
        setContentView(list);
        // The package query can be slow, so it runs off the UI thread; the list stays empty until
        // the results come back.
        new Handler(LauncherModel.getWorkerLooper()).post(new ItemsTask(this));
    }

    /**
     * Shows the loaded items by their labels.
     */
    public static void showItems(ActionChooserActivity activity, List<ResolveInfo> items) {
        PackageManager pm = activity.getPackageManager();
        List<CharSequence> labels = new ArrayList<>();
        for (ResolveInfo info : items) {
            // Labels follow the order the query returned, one row per activity, so an app with
            // several launcher activities gets several rows.
            labels.add(info.loadLabel(pm));
        }
        activity.list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, labels));
    }

    /**
     * Loads the launchable activities on the worker thread, then shows them on the UI thread.
     */
    public static class ItemsTask implements Runnable {
        public final ActionChooserActivity outer;

        public ItemsTask(ActionChooserActivity outer) {
            this.outer = outer;
        }

        @Override
        public void run() {
            List<ResolveInfo> items = outer.getPackageManager().queryIntentActivities(
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0);
            new Handler(Looper.getMainLooper()).post(new DeferredAction(0, this, items));
        }
    }
}
