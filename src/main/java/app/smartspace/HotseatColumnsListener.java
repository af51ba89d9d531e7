package app.smartspace;

import androidx.preference.Preference;

/**
 * Shows a new dock column count in the dock preview, which is always one row.
 */
public class HotseatColumnsListener implements Preference.OnPreferenceChangeListener {
    public final GridPreferencesFragment fragment;

    public HotseatColumnsListener(GridPreferencesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        fragment.dockPreview.setGridSize(1, (Integer) newValue);
        return true;
    }
}
