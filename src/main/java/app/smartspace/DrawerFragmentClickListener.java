/*
 * Forwards a click on a preference to InterfaceSettingsFragment.openLockSubpage with the activity
 * given at construction and that preference. The call's result becomes whether the click was
 * handled.
 */
package app.smartspace;

import androidx.preference.Preference;

import projekt.launcher.activities.SettingsActivity;

/**
 * Opens the drawer settings page from the interface settings.
 */
public class DrawerFragmentClickListener implements Preference.OnPreferenceClickListener {

    public final SettingsActivity activity;

    public DrawerFragmentClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        return InterfaceSettingsFragment.openLockSubpage(activity, preference);
    }
}
