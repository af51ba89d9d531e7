package app.smartspace;

import android.os.Bundle;

/**
 * The hidden apps page, opened from the interface settings; no line of the app tells its content.
 */
public class WorkspaceSettingsFragment extends BasePreferenceFragment2 {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferenceScreen(getPreferenceManager().createPreferenceScreen(getContext()));
    }
}
