package app.smartspace;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

/**
 * Enables the page indicator style unless the new page indicator mode is "hidden".
 */
public class PageIndicatorModeListener implements Preference.OnPreferenceChangeListener {

    public final ListPreference stylePreference;

    public PageIndicatorModeListener(ListPreference stylePreference) {
        this.stylePreference = stylePreference;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        return InterfaceSettingsFragment.setEnabledUnlessHidden(stylePreference, preference, newValue);
    }
}
