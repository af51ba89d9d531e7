package app.smartspace;

import android.os.Bundle;

import projekt.launcher.R;

/**
 * The desktop page: links to the grid and folder settings, opened from the interface settings.
 */
public class DesktopSettingsFragment extends BasePreferenceFragment2 {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.desktop_settings);
    }
}
