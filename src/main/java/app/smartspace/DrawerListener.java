package app.smartspace;

import androidx.preference.Preference;

/**
 * Shows a new drawer column or row count in the drawer preview; the other size is the stored
 * one, or the desktop profile's original.
 */
public class DrawerListener implements Preference.OnPreferenceChangeListener {
    public final GridPreferencesFragment fragment;

    public DrawerListener(GridPreferencesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean columns = "pref_drawer_columns".equals(preference.getKey());
        int rows = columns ? fragment.prefs.getInt("pref_drawer_rows", fragment.desktopRows) : (Integer) newValue;
        int cols = columns ? (Integer) newValue : fragment.prefs.getInt("pref_drawer_columns", fragment.desktopColumns);
        fragment.drawerPreview.setGridSize(rows, cols);
        return true;
    }
}
