package app.smartspace;

import android.content.SharedPreferences;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.TwoStatePreference;

/**
 * A preference page that follows its stored keys: a change to a key shows on its preference.
 */
public abstract class BasePreferenceFragment extends BasePreferenceFragment2
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        Preference preference = key == null ? null : findPreference(key);
        if (preference instanceof TwoStatePreference) {
            ((TwoStatePreference) preference).setChecked(prefs.getBoolean(key, false));
        } else if (preference instanceof ListPreference) {
            ((ListPreference) preference).setValue(prefs.getString(key, null));
        }
    }
}
