/*
 * Backs a single-choice list of launcher apps, where each row's check shows whether its package
 * name matches the value stored under prefKey. Rows are CheckedTextViews from the platform
 * single-choice layout, and a row the list passes back is reused. An optional leading null entry
 * stands for no app and is checked when nothing is stored.
 */
package app.smartspace;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.LauncherActivityInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;
import java.util.List;

import projekt.launcher.App;
import projekt.launcher.R;

/**
 * Lists apps to pick from, the one stored under prefKey checked. With withNone, a first row holds
 * null: picking it chooses no app.
 */
public class AppListAdapter extends BaseAdapter {
    public final Context context;
    public final List<LauncherActivityInfo> items = new ArrayList<>();
    public final String prefKey;

    public AppListAdapter(Context context, List<LauncherActivityInfo> apps, String prefKey, boolean withNone) {
        this.context = context;
        this.prefKey = prefKey;
        // The null entry goes first so that position 0 is the none row, which means getItem(0) may
        // return null.
        if (withNone) items.add(null);
        items.addAll(apps);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public LauncherActivityInfo getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is reused as is; the cast holds because every row this adapter
        // creates is a CheckedTextView.
        CheckedTextView row = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false));
        LauncherActivityInfo info = items.get(position);
        SharedPreferences prefs = App.getPrefs();
        // The stored value is read again on every bind, so a newly stored choice shows as soon as
        // the rows are redrawn.
        String stored = prefs.getString(prefKey, null);
        if (info == null) {
            row.setText(R.string.app_picker_none);
            row.setChecked(stored == null);
        } else {
            row.setText(info.getLabel());
            // Only the package name is compared, so any activity from the stored package shows as
            // checked.
            row.setChecked(info.getComponentName().getPackageName().equals(stored));
        }
        return row;
    }
}
