package app.smartspace;

import androidx.preference.Preference;

/**
 * Shows a new desktop column or row count in the desktop preview; the other size is the stored
 * one, or the profile's original.
 */
public class GridListener implements Preference.OnPreferenceChangeListener {
    public final GridPreferencesFragment fragment;

    public GridListener(GridPreferencesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean columns = "pref_desktop_columns".equals(preference.getKey());
        int rows = columns ? fragment.prefs.getInt("pref_desktop_rows", fragment.desktopRows) : (Integer) newValue;
        int cols = columns ? (Integer) newValue : fragment.prefs.getInt("pref_desktop_columns", fragment.desktopColumns);
        fragment.desktopPreview.setGridSize(rows, cols);
        return true;
    }
}
