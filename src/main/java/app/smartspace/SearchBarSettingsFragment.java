package app.smartspace;

import android.os.Bundle;

import projekt.launcher.App;
import projekt.launcher.R;

/**
 * Settings screen for the dock's search bar, under a live preview of it. onCreate passes its own
 * class tag to the base through the bundle.
 */
public class SearchBarSettingsFragment extends WidgetPreviewFragment {

    @Override
    public void onCreatePreferences(Bundle bundle, String rootKey) {
        addPreferencesFromResource(R.xml.search_bar_preferences);
        App.getPrefs().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState == null)
            savedInstanceState = new Bundle();
        savedInstanceState.putString("bundle_extending_class", "class_qsb");
        super.onCreate(savedInstanceState);
    }
}
