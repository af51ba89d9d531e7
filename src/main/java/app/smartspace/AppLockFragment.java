/*
 * Shows the launcher's activities in a vertical list sorted with AppInfoComparator, and toggles an
 * activity's locked state when its row is clicked. onCreateView fills appInfos and builds the
 * adapter, which holds the locked set and the preferences. onItemClick uses the clicked position
 * as an index into the same appInfos list, updates the adapter's set, writes it back under
 * "locked_apps" and refreshes the visible toggle. Page and tab events mark settings as changed and
 * ask SettingsActivity to refresh.
 */
package app.smartspace;

import android.content.ComponentName;
import android.content.SharedPreferences;
import android.content.pm.LauncherActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.Utilities;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import projekt.launcher.R;
import projekt.launcher.activities.SettingsActivity;

/**
 * Lists the launcher apps and lets the user toggle which of them are locked.
 */
public class AppLockFragment extends BaseFragment implements AppLockListener {

    public RecyclerView recyclerView;
    public List<LauncherActivityInfo> appInfos;
    public AppLockAdapter adapter;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        appInfos = Utilities.getLauncherItems(getContext());
        Collections.sort(appInfos, new AppInfoComparator());
         
        recyclerView = (RecyclerView) inflater.inflate(R.layout.biometrics_fragment, container, false);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayout.VERTICAL, false));

        adapter = new AppLockAdapter(appInfos, this);
        recyclerView.setAdapter(adapter);

        return recyclerView;
    }

    @Override
    public void onItemClick(int position) {
        // Clicks on a row that no longer has an adapter position are ignored, so appInfos.get is
        // never called with -1.
        if (position == RecyclerView.NO_POSITION) return;
        ComponentName componentName = appInfos.get(position).getComponentName();
        // The flattened component name is the key kept in the locked set and stored in
        // preferences, so each activity maps to one string entry.
        String key = componentName.flattenToString();

        if (adapter.lockedApps.contains(key)) {
            adapter.lockedApps.remove(key);
        } else {
            adapter.lockedApps.add(key);
        }
        Set<String> lockedApps = adapter.lockedApps;
        SharedPreferences.Editor editor = adapter.prefs.edit();
        editor.remove("locked_apps").apply();
        editor.putStringSet("locked_apps", lockedApps).apply();

        // findViewHolderForAdapterPosition returns null when the row is not currently laid out; in
        // that case only the set and preferences change and no toggle is touched.
        AppLockViewHolder holder = (AppLockViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            AppLockViewHolder.getToggle(holder).setChecked(adapter.isLocked(key));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((SettingsActivity) getActivity()).refreshSettings();
    }

    @Override
    public void onPageSelected() {
        settingsChanged = true;
        ((SettingsActivity) getActivity()).refreshSettings();
    }

    @Override
    public void onTabReselected() {
        settingsChanged = true;
        ((SettingsActivity) getActivity()).refreshSettings(true);
    }

}
