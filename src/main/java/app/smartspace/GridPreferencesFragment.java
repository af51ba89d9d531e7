/*
 * Builds the grid settings screen from its preference XML and seeds every grid control with a
 * saved value or a launcher default. It takes the original desktop and dock sizes from the
 * launcher's device profile as those defaults. For each of the dock, the desktop and the drawer,
 * it reads the saved values, pushes them into the seekbars and sizes the matching preview. Each of
 * the three change listeners is built with this fragment, so it can reach the public fields. The
 * preview fields are null until onCreatePreferences has run.
 */
package app.smartspace;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.Preference;

import com.android.launcher3.InvariantDeviceProfile;
import com.android.launcher3.LauncherAppState;

import projekt.launcher.App;
import projekt.launcher.R;
import projekt.launcher.views.GridPreviewPreference;
import projekt.launcher.views.SeekbarPreference;

public class GridPreferencesFragment extends BasePreferenceFragment2 {

    /**
     * Fetched once, when the fragment object is constructed, and reused for every read below.
     */
    public final SharedPreferences prefs = App.getPrefs();
    /**
     * Original desktop size from the device profile; it is the fallback for both the desktop and
     * the drawer settings.
     */
    public int desktopColumns;
    public int desktopRows;
    public GridPreviewPreference desktopPreview;
    public GridPreviewPreference drawerPreview;
    public GridPreviewPreference dockPreview;


    public Preference.OnPreferenceChangeListener hotseatColumnsListener =
            new HotseatColumnsListener(this);
    public Preference.OnPreferenceChangeListener drawerListener =
            new DrawerListener(this);
    public Preference.OnPreferenceChangeListener gridListener =
            new GridListener(this);

    @Override
    public void onCreatePreferences(Bundle bundle, String rootKey) {
        addPreferencesFromResource(R.xml.grid_preferences);
        // The defaults come from the profile's "Original" fields, so any key that was never saved
        // falls back to these values.
        InvariantDeviceProfile idp = LauncherAppState.INSTANCE.mInvariantDeviceProfile;
        desktopColumns = idp.numColumnsOriginal;
        desktopRows = idp.numRowsOriginal;
        int origHotseatIcons = idp.numHotseatIconsOriginal;

        desktopPreview = findPreference("pref_grid_preview_desktop");
        drawerPreview = findPreference("pref_grid_preview_drawer");
        dockPreview = findPreference("pref_grid_preview_dock");

        SeekbarPreference hotseatColumnsPref = findPreference("pref_hotseat_columns");
        hotseatColumnsPref.setOnPreferenceChangeListener(hotseatColumnsListener);
        // When the key was never written, the profile's original hotseat icon count is used
        // instead.
        int hotseatColumns = prefs.getInt("pref_hotseat_columns", origHotseatIcons);
        hotseatColumnsPref.setValue(hotseatColumns);
        // The dock preview is always a single row; for example, a saved value of 5 gives a 1 x 5
        // preview.
        dockPreview.setGridSize(1, hotseatColumns);

        ((SeekbarPreference) findPreference("pref_hotseat_pages"))
                .setValue(prefs.getInt("pref_hotseat_pages", 1));

        SeekbarPreference desktopColumnsPref = findPreference("pref_desktop_columns");
        SeekbarPreference desktopRowsPref = findPreference("pref_desktop_rows");
        desktopColumnsPref.setOnPreferenceChangeListener(gridListener);
        desktopRowsPref.setOnPreferenceChangeListener(gridListener);
        // A missing desktop key falls back to the original profile size captured above.
        int gridColumns = prefs.getInt("pref_desktop_columns", desktopColumns);
        int gridRows = prefs.getInt("pref_desktop_rows", desktopRows);
        desktopColumnsPref.setValue(gridColumns);
        desktopRowsPref.setValue(gridRows);
        // setGridSize takes rows first and columns second, here and for the other two previews.
        desktopPreview.setGridSize(gridRows, gridColumns);

        SeekbarPreference drawerColumnsPref = findPreference("pref_drawer_columns");
        SeekbarPreference drawerRowsPref = findPreference("pref_drawer_rows");
        drawerColumnsPref.setOnPreferenceChangeListener(drawerListener);
        drawerRowsPref.setOnPreferenceChangeListener(drawerListener);
        // The drawer has no default of its own: it falls back to the desktop's original columns
        // and rows, not to the saved desktop values.
        int drawerColumns = prefs.getInt("pref_drawer_columns", desktopColumns);
        int drawerRows = prefs.getInt("pref_drawer_rows", desktopRows);
        drawerColumnsPref.setValue(drawerColumns);
        drawerRowsPref.setValue(drawerRows);
        drawerPreview.setGridSize(drawerRows, drawerColumns);
    }
}
