package app.smartspace;

import android.os.Bundle;

import projekt.launcher.R;

/**
 * The dock page: links to the dock's icon settings, opened from the interface settings.
 */
public class IconSettingsFragment extends BasePreferenceFragment2 {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.icon_settings);
    }
}
