package projekt.launcher.activities;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.launcher3.LauncherModel;

import java.util.ArrayList;
import java.util.List;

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
        new Handler(LauncherModel.getWorkerLooper()).post(new ActionChooserActivity$ItemsTask(this));
    }

    /**
     * Shows the loaded items by their labels.
     */
    public static void showItems(ActionChooserActivity activity, List<ResolveInfo> items) {
        PackageManager pm = activity.getPackageManager();
        List<CharSequence> labels = new ArrayList<>();
        for (ResolveInfo info : items) {
            labels.add(info.loadLabel(pm));
        }
        activity.list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, labels));
    }
}
