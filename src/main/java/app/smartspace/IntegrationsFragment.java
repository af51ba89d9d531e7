/*
 * Builds the integrations screen for the left-side feed page and for an external search app.
 * onCreatePreferences looks up the preferences and attaches click handlers that open the app's
 * store listing or its configuration screen. On a flagged first run, onCreate may offer a dialog
 * that sets the home swipe-down action to that app's search. refreshPreferenceStates enables,
 * hides or locks each entry depending on whether the feed can be used and whether the app is
 * installed. It reads the fields assigned in onCreatePreferences, so it must not run before them.
 */
package app.smartspace;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.SwitchPreference;

import com.android.launcher3.Utilities;

import projekt.launcher.App;
import projekt.launcher.R;

public class IntegrationsFragment extends BasePreferenceFragment2 {

    public SwitchPreference sesameLongpressPref;
    public SwitchPreference sesameSearchPref;
    public SwitchPreference sesameWorkspaceSearchPref;
    public Preference sesameInstallationPref;
    public Preference sesameConfigurationPref;
    public ListPreference minusOneThemePref;
    public SwitchPreference minusOneEnabledPref;

    @Override
    public void onCreatePreferences(Bundle bundle, String rootKey) {
        addPreferencesFromResource(R.xml.integrations_fragment);
        minusOneEnabledPref = findPreference("pref_enable_minus_one");
        minusOneThemePref = findPreference("pref_minus_one_theme");
        sesameInstallationPref = findPreference("pref_sesame_installation");
        sesameConfigurationPref = findPreference("pref_sesame_configuration");
        sesameLongpressPref = findPreference("pref_enable_sesame_longpress");
        sesameSearchPref = findPreference("pref_enable_sesame_search");
        sesameWorkspaceSearchPref = findPreference("pref_enable_sesame_workspace_search");

        // Tries the store app's URI first; when no activity can handle it, the catch opens the
        // same listing as a web page.
        sesameInstallationPref.setOnPreferenceClickListener(pref -> {
            try {
                Intent storeIntent = new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse("market://details?id=ninja.sesame.app.edge"));
                startActivity(storeIntent);
            } catch (ActivityNotFoundException anfe) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse("https://play.google.com/store/apps/details?id=" +
                                "ninja.sesame.app.edge"));
                startActivity(browserIntent);
            }
            // False reports the click as not consumed by this listener.
            return false;
        });
        sesameConfigurationPref.setOnPreferenceClickListener(pref -> {
            try {
                // setPackage restricts the intent to that one app; if it is missing or exposes no
                // such action, the exception is swallowed and the click does nothing.
                startActivity(new Intent("ninja.sesame.app.action.CONFIG_INTEGRATION")
                        .setPackage("ninja.sesame.app.edge"));
            } catch (ActivityNotFoundException anfe) {
                // No activity handles the configuration action; ignore the click.
            }
            return false;
        });
    }

    @SuppressLint("ApplySharedPref")
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        final Bundle args = getArguments();
        final SharedPreferences prefs = App.getPrefs();

        // The dialog shows only when all four hold: arguments exist, this is not a load-start
        // launch, the first_run flag is set, and the search app is installed.
        if (args != null &&
                !args.getBoolean("key_preference_load_start", false) &&
                args.getBoolean("first_run", false) && Utilities.isSesameInstalled(getContext())) {

            // With no saved action, the default "all_apps" is used, so the dialog appears unless
            // the user already picked the search action.
            final String feature = prefs.getString("pref_home_down_action", "all_apps");
            if (!"sesame_search".equals(feature)) {
                final AppPicker.DialogBuilder builder = new AppPicker.DialogBuilder(getContext());
                builder.setTitle(R.string.sesame_integration_gesture_request);
                builder.setMessage(R.string.sesame_integration_gesture_request_summary);
                builder.setNegativeButton(android.R.string.cancel, null);
                builder.setPositiveButton(R.string.sesame_integration_gesture_request_change,
                        (dialogInterface, i) ->
                                prefs.edit().putString("pref_home_down_action", "sesame_search")
                                        .commit());
                builder.create().show();
            }
        }
    }

    @Override
    public void refreshPreferenceStates() {
        // Marks the inherited feed state as set once the states have been computed here.
        feedInitialized = true;
        final boolean canUseGoogleFeed = Utilities.canUseGoogleFeed(getContext());
        final boolean canUseSesame = Utilities.isSesameInstalled(getContext());
        // If the feed cannot be used, the switch is forced off even when a previous value was
        // stored as on.
        if (!canUseGoogleFeed) {
            minusOneEnabledPref.setChecked(false);
        }
        // Picks one of two listeners. When the feed is unusable, any toggle shows a dialog that
        // links to the companion URL and returns false, which rejects the change and keeps the
        // switch off. Otherwise the theme entry follows the new value and the change is accepted.
        minusOneEnabledPref.setOnPreferenceChangeListener(!canUseGoogleFeed ? (pref, newVal) -> {
            final AppPicker.DialogBuilder builder = new AppPicker.DialogBuilder(getContext());
            builder.setTitle(R.string.google_companion_dialog_title);
            builder.setMessage(R.string.google_companion_dialog_message);
            builder.setPositiveButton(R.string.google_companion_dialog_button, (dialogInterface, i) ->
                    startActivity(new Intent(Intent.ACTION_VIEW)
                            .setData(Uri.parse(getString(R.string.google_companion_dialog_url))))
            );
            builder.create().show();
            return false;
        } : (pref, newValue) -> {
            minusOneThemePref.setEnabled((boolean) newValue);
            return true;
        });
        // The theme entry is usable only when both conditions hold; for example, a usable feed
        // with the switch off still leaves it disabled.
        minusOneThemePref.setEnabled(canUseGoogleFeed && minusOneEnabledPref.isChecked());
        minusOneEnabledPref.setSummary(canUseGoogleFeed ? R.string.msg_minus_one_on_left :
                R.string.msg_minus_one_on_left_disabled);
        // The install entry is visible only while the app is missing; the remaining app entries
        // are disabled in that same case.
        sesameInstallationPref.setVisible(!canUseSesame);
        sesameConfigurationPref.setEnabled(canUseSesame);
        sesameLongpressPref.setEnabled(canUseSesame);
        sesameSearchPref.setEnabled(canUseSesame);
        sesameWorkspaceSearchPref.setEnabled(canUseSesame);
    }
}
