package app.smartspace;

import android.os.Bundle;

/**
 * The drawer folders page, opened from the drawer settings; no line of the app tells its content.
 */
public class DrawerFoldersFragment extends BasePreferenceFragment2 {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferenceScreen(getPreferenceManager().createPreferenceScreen(getContext()));
    }
}
