/*
 * Builds the launcher's interface settings screen from an XML resource and wires its preferences
 * to subpages, restarts and an app-lock section. The lock section has three dependent preferences
 * (lock page, timeout, behavior), which appear only while the fingerprint lock switch is enabled
 * and checked. updateBiometricPrefs sets the switch from biometric hardware, permission and
 * enrollment, and it can replace the switch's change listener. Toggling the switch goes through
 * onFingerprintLockChanged, which asks for authentication via authenticateThen before applying the
 * new value. Changing the timeout clears the shared App.lockCache and App.lockTimers.
 */
package app.smartspace;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.widget.Toast;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.SwitchPreference;

import com.android.launcher3.Utilities;
import com.android.launcher3.util.UiThreadHelper;
import com.android.quickstep.TouchInteractionService;

import projekt.launcher.App;
import projekt.launcher.R;
import projekt.launcher.activities.SettingsActivity;

public class InterfaceSettingsFragment extends BasePreferenceFragment2 {
    /**
     * Each key here is looked up in onCreatePreferences and passed to Utilities.setPreferencePro.
     */
    public static final String[] protectedPreferenceKeys = {
            "fingerprint_lock",
            "pref_hidden_dashboards"
    };

    /**
     * Opens IconSettingsFragment through SettingsActivity.openFragment. The false result is what a
     * preference click callback reports when the click was not consumed, as with the other open
     * helpers.
     */
    public static boolean openIconSubpage(final SettingsActivity activity, final Preference pref) {
        SettingsActivity.openFragment(activity, new IconSettingsFragment(), false);
        return false;
    }

    public static boolean openDesktopSubpage(final SettingsActivity activity, final Preference pref) {
        SettingsActivity.openFragment(activity, new DesktopSettingsFragment(), false);
        return false;
    }

    public static boolean openWorkspaceSubpage(final SettingsActivity activity, final Preference pref) {
        SettingsActivity.openFragment(activity, new WorkspaceSettingsFragment(), false);
        return false;
    }

    // Clears the lock state and cancels all running lock timers.
    public static boolean clearPageCache(final Preference pref, final Object newValue) {
        App.lockCache.clear();
        // Null slots in the timer list are skipped. Every timer is cancelled before the list is
        // emptied, so none keeps running after losing its reference here.
        for (final CountDownTimer cdt : App.lockTimers) {
            if (cdt != null) {
                cdt.cancel();
            }
        }
        App.lockTimers.clear();
        // Returning true lets the timeout preference store the new value.
        return true;
    }

    /**
     * Opens DrawerSettingsFragment through SettingsActivity.openFragment.
     */
    public static boolean openLockSubpage(final SettingsActivity activity, final Preference pref) {
        SettingsActivity.openFragment(activity, new DrawerSettingsFragment(), false);
        return false;
    }

    /**
     * Disables the given list preference when the new value is "hidden" and enables it for any
     * other value, including null. Returns true so the change is stored.
     */
    public static boolean setEnabledUnlessHidden(final ListPreference preference, final Preference pref, final Object newValue) {
        preference.setEnabled(!"hidden".equals(newValue));
        return true;
    }

    /**
     * The switch is set by hand before the launcher restarts. Returning false keeps the framework
     * from applying the same value a second time.
     */
    public static boolean applyRestartingPreference(final SwitchPreference preference, final SettingsActivity activity, final Preference pref, final Object newValue) {
        preference.setChecked((Boolean) newValue);
        Utilities.restartLauncher(activity);
        return false;
    }

    public static boolean openRecentsSubpage(final SettingsActivity activity, final Preference pref) {
        SettingsActivity.openFragment(activity, new RecentsSettingsFragment(), false);
        return false;
    }

    @Override
    public void onCreatePreferences(final Bundle savedInstanceState, final String rootKey) {
        // The cast requires the hosting activity to be a SettingsActivity.
        final SettingsActivity activity = (SettingsActivity) getActivity();
        addPreferencesFromResource(R.xml.interface_preferences);

        final PreferenceCategory launcherCategory = findPreference("pages_subsection_launcher");
        final PreferenceCategory biometricCategory = findPreference("pages_subsection_biometrics");

        // Before Oreo, the add-icon-to-home option is taken out of the launcher category.
        if (!Utilities.ATLEAST_OREO) {
            launcherCategory.removePreference(findPreference("pref_add_icon_to_home"));
        }

        findPreference("desktop_fragment").setOnPreferenceClickListener(new DesktopFragmentClickListener(activity));
        findPreference("drawer_fragment").setOnPreferenceClickListener(new DrawerFragmentClickListener(activity));
        findPreference("dock_fragment").setOnPreferenceClickListener(new DockFragmentClickListener(activity));
        final Preference recentsPref = findPreference("recents_fragment");
        // The recents entry is kept only while TouchInteractionService reports a connection;
        // otherwise it is removed from the screen entirely.
        if (TouchInteractionService.isConnected()) {
            recentsPref.setOnPreferenceClickListener(new RecentsFragmentClickListener(activity));
        } else {
            getPreferenceScreen().removePreference(recentsPref);
        }

        findPreference("hidden_apps_fragment").setOnPreferenceClickListener(new HiddenAppsFragmentClickListener(activity));
        // Each new dashboard value is passed to Utilities.updateDashboard and then accepted.
        findPreference("pref_hidden_dashboards").setOnPreferenceChangeListener((preference, value) -> {
            Utilities.updateDashboard(getContext(), (String) value);
            return true;
        });
        findPreference("pages_promise_app").setVisible(false);

        final ListPreference indicatorStylePref = findPreference("page_indicator_style");
        final ListPreference indicatorModePref = findPreference("page_indicator_mode");
        indicatorModePref.setOnPreferenceChangeListener(new PageIndicatorModeListener(indicatorStylePref));
        // The initial enabled state uses the same "hidden" test as setEnabledUnlessHidden, applied
        // to the mode's current value.
        indicatorStylePref.setEnabled(!"hidden".equals(indicatorModePref.getValue()));

        // Checked once, when the screen is created; the switch stays disabled here if
        // authentication is not possible at that time.
        boolean isFingerprintLockEnabled = UiThreadHelper.canAuthenticate(getContext());

        Preference automaticLockPref = findPreference("fingerprint_lock_fragment");
        Preference automaticLockTimeoutPref = findPreference("fingerprint_lock_timeout");
        Preference automaticLockBehaviorPref = findPreference("fingerprint_lock_behavior");

        final SwitchPreference fingerprintLockPref = findPreference("fingerprint_lock");
        fingerprintLockPref.setEnabled(isFingerprintLockEnabled);
        // onFingerprintLockChanged always returns false, so the switch only changes later through
        // setChecked.
        fingerprintLockPref.setOnPreferenceChangeListener((preference, newValue) -> onFingerprintLockChanged(
                biometricCategory,
                automaticLockPref,
                automaticLockTimeoutPref,
                automaticLockBehaviorPref,
                fingerprintLockPref,
                preference,
                newValue));

        automaticLockTimeoutPref.setOnPreferenceChangeListener(InterfaceSettingsFragment::clearPageCache);
        // This must run after the listener above is installed, because with no enrolled biometrics
        // it replaces that listener.
        updateBiometricPrefs(
                fingerprintLockPref,
                automaticLockPref,
                automaticLockTimeoutPref,
                automaticLockBehaviorPref,
                biometricCategory);

        // Opening AppLockFragment is handed to authenticateThen. If authentication is not
        // possible, the click does nothing.
        automaticLockPref.setOnPreferenceClickListener(preference -> {
            if (UiThreadHelper.canAuthenticate(getContext())) {
                authenticateThen(() -> SettingsActivity.openFragment(activity, new AppLockFragment(), false));
            }
            return false;
        });

        final SwitchPreference ime = findPreference("force_english_locale");
        // Changing the locale switch restarts the launcher through applyRestartingPreference.
        ime.setOnPreferenceChangeListener((preference, newValue) -> applyRestartingPreference(ime, activity, preference, newValue));

        // The third argument is the result of comparing isProApp() with a fixed constant, and it
        // is the same for every key.
        for (String key : protectedPreferenceKeys) {
            final Preference pp = findPreference(key);
            Utilities.setPreferencePro(
                    getActivity(),
                    pp,
                    Utilities.isProApp() == 57895187
            );
        }
    }

    /**
     * Recomputes the lock switch and the visibility of the three dependent preferences. Hardware
     * is checked first, then permission, then enrollment, and each failed check ends in a
     * different summary.
     */
    public final void updateBiometricPrefs(
            final SwitchPreference fingerprintLockPref,
            final Preference automaticLockPref,
            final Preference automaticLockTimeoutPref,
            final Preference automaticLockBehaviorPref,
            final PreferenceCategory biometricCategory) {
        // All three are removed first so the section starts from a known state; the final block
        // re-adds them when allowed.
        biometricCategory.removePreference(automaticLockPref);
        biometricCategory.removePreference(automaticLockTimeoutPref);
        biometricCategory.removePreference(automaticLockBehaviorPref);
        if (UiThreadHelper.hasBiometricHardware(getContext())) {
            if (UiThreadHelper.hasBiometricPermission(getContext())) {
                if (UiThreadHelper.hasEnrolledBiometrics(getContext())) {
                    fingerprintLockPref.setSummary(getString(R.string.pref_biometrics_summary));
                } else {
                    // With hardware and permission but nothing enrolled, the switch stays usable
                    // but unchecked, and the listener below checks enrollment again on each
                    // toggle.
                    fingerprintLockPref.setSummary(getString(R.string.biometric_none_enrolled));
                    fingerprintLockPref.setEnabled(true);
                    fingerprintLockPref.setChecked(false);
                    fingerprintLockPref.setOnPreferenceChangeListener((preference, newValue) -> {
                        // Once biometrics are enrolled, this listener replaces itself with one
                        // that shows or hides the section directly. It also applies the current
                        // toggle.
                        if (UiThreadHelper.hasEnrolledBiometrics(getContext())) {
                            fingerprintLockPref.setSummary(getString(R.string.pref_biometrics_summary));
                            fingerprintLockPref.setOnPreferenceChangeListener((changedPreference, enabledNewValue) -> {
                                // The replacement listener accepts a toggle only while
                                // authentication is possible.
                                if (UiThreadHelper.canAuthenticate(getContext())) {
                                    final boolean enabled = (boolean) enabledNewValue;
                                    if (enabled) {
                                        biometricCategory.addPreference(automaticLockPref);
                                        biometricCategory.addPreference(automaticLockTimeoutPref);
                                        biometricCategory.addPreference(automaticLockBehaviorPref);
                                    } else {
                                        biometricCategory.removePreference(automaticLockPref);
                                        biometricCategory.removePreference(automaticLockTimeoutPref);
                                        biometricCategory.removePreference(automaticLockBehaviorPref);
                                    }
                                    return true;
                                }
                                // If authentication is no longer possible, the whole section is
                                // rebuilt and the switch keeps the state it sets. This can swap
                                // the listener again.
                                updateBiometricPrefs(
                                        fingerprintLockPref,
                                        automaticLockPref,
                                        automaticLockTimeoutPref,
                                        automaticLockBehaviorPref,
                                        biometricCategory);
                                return false;
                            });
                            // The toggle that found the new enrollment is applied as well, and
                            // accepted by returning true.
                            final boolean enabled = (boolean) newValue;
                            if (enabled) {
                                biometricCategory.addPreference(automaticLockPref);
                                biometricCategory.addPreference(automaticLockTimeoutPref);
                                biometricCategory.addPreference(automaticLockBehaviorPref);
                            } else {
                                biometricCategory.removePreference(automaticLockPref);
                                biometricCategory.removePreference(automaticLockTimeoutPref);
                                biometricCategory.removePreference(automaticLockBehaviorPref);
                            }
                            return true;
                        }

                        // Still nothing enrolled: the user is sent to fingerprint enrollment on
                        // Android P and later, or to security settings before P. The toggle is
                        // then refused and the switch is unchecked.
                        startActivity(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                                ? new Intent(Settings.ACTION_FINGERPRINT_ENROLL)
                                : new Intent(Settings.ACTION_SECURITY_SETTINGS));
                        Toast.makeText(getContext(), R.string.biometric_none_enroll, Toast.LENGTH_LONG).show();
                        fingerprintLockPref.setChecked(false);
                        return false;
                    });
                }
            } else {
                // Without biometric permission, the switch is unchecked and disabled.
                fingerprintLockPref.setSummary(getString(R.string.biometric_no_permission));
                fingerprintLockPref.setChecked(false);
                fingerprintLockPref.setEnabled(false);
            }
        } else {
            // Without biometric hardware, the switch is unchecked and disabled.
            fingerprintLockPref.setSummary(getString(R.string.biometric_not_supported));
            fingerprintLockPref.setChecked(false);
            fingerprintLockPref.setEnabled(false);
        }

        // The dependent preferences are shown only when the switch is both enabled and checked.
        // For example, missing hardware leaves it disabled, so all three are removed.
        if (fingerprintLockPref.isEnabled() && fingerprintLockPref.isChecked()) {
            biometricCategory.addPreference(automaticLockPref);
            biometricCategory.addPreference(automaticLockTimeoutPref);
            biometricCategory.addPreference(automaticLockBehaviorPref);
        } else {
            biometricCategory.removePreference(automaticLockPref);
            biometricCategory.removePreference(automaticLockTimeoutPref);
            biometricCategory.removePreference(automaticLockBehaviorPref);
        }
    }

    /**
     * Builds a biometric dialog with the settings title, subtitle and cancel text. It then hands
     * the runnable, with this fragment, to a BiometricAuthCallback.
     */
    public final void authenticateThen(final Runnable runnable) {
        final BiometricDialogBuilder builder = new BiometricDialogBuilder(getContext());
        builder.title = getString(R.string.biometric_title_settings);
        builder.subtitle = getString(R.string.biometric_title_settings_subtitle);
        builder.negativeButtonText = getString(R.string.biometric_title_app_cancel);
        final BiometricDialog dialog = new BiometricDialog(builder, null);
        dialog.authenticate(new BiometricAuthCallback(this, runnable));
    }

    /**
     * Handles a lock switch toggle. When authentication is possible, the change is deferred to the
     * runnable given to authenticateThen; otherwise the whole section is rebuilt from the device
     * state.
     */
    public boolean onFingerprintLockChanged(
            final PreferenceCategory biometricCategory,
            final Preference automaticLockPref,
            final Preference automaticLockTimeoutPref,
            final Preference automaticLockBehaviorPref,
            final SwitchPreference fingerprintLockPref,
            final Preference preference,
            final Object newValue) {
        if (UiThreadHelper.canAuthenticate(getContext())) {
            authenticateThen(() -> {
                // newValue is captured from the toggle, so the runnable applies the value the user
                // chose, even though it may run later.
                final boolean enabled = (boolean) newValue;
                if (enabled) {
                    biometricCategory.addPreference(automaticLockPref);
                    biometricCategory.addPreference(automaticLockTimeoutPref);
                    biometricCategory.addPreference(automaticLockBehaviorPref);
                } else {
                    biometricCategory.removePreference(automaticLockPref);
                    biometricCategory.removePreference(automaticLockTimeoutPref);
                    biometricCategory.removePreference(automaticLockBehaviorPref);
                }

                // The switch is set here because the listener itself returned false.
                fingerprintLockPref.setChecked(enabled);
            });
        } else {
            updateBiometricPrefs(
                    fingerprintLockPref,
                    automaticLockPref,
                    automaticLockTimeoutPref,
                    automaticLockBehaviorPref,
                    biometricCategory);
        }
        // Always false, so the framework never stores the toggle directly.
        return false;
    }
}
