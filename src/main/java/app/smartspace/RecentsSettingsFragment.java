package app.smartspace;

import android.os.Bundle;

/**
 * The recents page, opened from the interface settings while the recents service is connected; no line of the app tells its content.
 */
public class RecentsSettingsFragment extends BasePreferenceFragment2 {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferenceScreen(getPreferenceManager().createPreferenceScreen(getContext()));
    }
}
