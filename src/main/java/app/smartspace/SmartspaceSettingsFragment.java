/*
 * Builds the smartspace widget settings screen and links its preferences through listeners that
 * read and write the shared preferences. onCreatePreferences must run before any listener fires,
 * since it loads the XML, fills the fields and sets the starting visibility. The time and date
 * switches exclude each other, and the weather switch shows its unit and location entries. The
 * events switch, gated on READ_CALENDAR, hides time and date and shows the calendar list. A
 * granted permission result applies that same events state, and showCalendarAppPicker stores the
 * chosen calendar app.
 */
package app.smartspace;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.PermissionChecker;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.SwitchPreference;

import com.android.launcher3.LauncherModel;
import com.android.launcher3.Utilities;
import com.android.launcher3.util.LooperExecutor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import projekt.launcher.App;
import projekt.launcher.R;
import projekt.launcher.activities.SettingsActivity;

public class SmartspaceSettingsFragment extends WidgetPreviewFragment {

    public SharedPreferences prefs;
    public SettingsActivity settingsActivity;
    public List<LauncherActivityInfo> launcherItems;
    public ListPreference temperatureUnitPref;
    public Preference locationPref;
    public Preference calendarAppPref;
    /**
     * Device calendar names, read again whenever events are turned on; the picker skips null
     * entries.
     */
    public HashSet<String> calendarNames;
    /**
     * Shown while the calendar app list loads on the worker looper.
     */
    public ProgressDialog progressDialog;

    /**
     * Shared change listener that shows the new value as the summary and returns true so the
     * change is accepted; a non-String value throws ClassCastException at the cast.
     */
    public static boolean updateSummary(Preference preference, Object value) {
        preference.setSummary((String) value);
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array counts as denied.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        // A grant for this request applies what turning events on does: time and date are hidden,
        // the calendar list shows only if at least one calendar exists, and the events switch is
        // checked.
        if (requestCode == 13579 && granted) {
            findPreference("pref_smartspace_show_time").setVisible(false);
            findPreference("pref_smartspace_show_date").setVisible(false);
            calendarNames = new SmartspaceData(settingsActivity).getCalendarNames();
            findPreference("pref_calendar_events").setVisible(calendarNames.size() > 0);
            ((SwitchPreference) findPreference("pref_smartspace_show_events")).setChecked(true);
        }
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String rootKey) {
        addPreferencesFromResource(R.xml.widget_smartspace_preferences);

        settingsActivity = (SettingsActivity) getActivity();
        prefs = App.getPrefs();
        launcherItems = Utilities.getLauncherItems(settingsActivity);
        temperatureUnitPref = findPreference("pref_temperature_unit");

        // An empty stored unit is replaced by the default before anything else reads it.
        if (TextUtils.isEmpty(temperatureUnitPref.getValue())) {
            temperatureUnitPref.setValue(WeatherUtils.getDefaultTemperatureUnit());
        }

        SwitchPreference timePref = findPreference("pref_smartspace_show_time");
        SwitchPreference datePref = findPreference("pref_smartspace_show_date");

        // Time and date exclude each other: when time ends up checked, date is cleared both on
        // screen and in the stored preference. Returning false does not mark the click as handled.
        timePref.setOnPreferenceClickListener(pref -> {
            if (timePref.isChecked()) {
                datePref.setChecked(false);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("pref_smartspace_show_date", false);
                editor.apply();
            }
            return false;
        });

        // Same rule in the other direction, for the date switch.
        datePref.setOnPreferenceClickListener(pref -> {
            if (datePref.isChecked()) {
                timePref.setChecked(false);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("pref_smartspace_show_time", false);
                editor.apply();
            }
            return false;
        });

        SwitchPreference weatherPref = findPreference("pref_smartspace_show_weather");
        // Weather defaults to on when nothing is stored.
        weatherPref.setChecked(prefs.getBoolean("pref_smartspace_show_weather", true));
        // The unit and location preferences follow the weather switch through setVisible.
        weatherPref.setOnPreferenceChangeListener((pref, newValue) -> {
            boolean enabled = (boolean) newValue;
            temperatureUnitPref.setVisible(enabled);
            locationPref.setVisible(enabled);
            return true;
        });
        temperatureUnitPref.setVisible(weatherPref.isChecked());
        // locationPref is assigned after the weather listener that uses it, which works because
        // that listener only runs on later user changes.
        locationPref = findPreference("pref_weather_owm_location");
        locationPref.setSummary(prefs.getString("pref_weather_owm_location", ""));
        locationPref.setVisible(weatherPref.isChecked());
        locationPref.setOnPreferenceChangeListener(SmartspaceSettingsFragment::updateSummary);

        Preference calendarEventsPref = findPreference("pref_calendar_events");
        SmartspaceData smartspaceData = new SmartspaceData(settingsActivity);
        calendarNames = smartspaceData.getCalendarNames();

        // Builds a multi-choice list from the non-null calendar names, in the set's iteration
        // order, and pre-checks the ones already saved. For example, names {Work, Home} with saved
        // {Home} check only Home.
        calendarEventsPref.setOnPreferenceClickListener(pref -> {
            List<String> listItems = new ArrayList<>();
            for (String name : calendarNames) {
                if (name != null) listItems.add(name);
            }
            String[] allItems = listItems.toArray(new String[listItems.size()]);
            Set<String> currentEvents = prefs.getStringSet("pref_calendar_events_values", new HashSet<>());

            boolean[] checkedItems = new boolean[allItems.length];
            for (int i = 0; i < allItems.length; i++) {
                checkedItems[i] = currentEvents.contains(allItems[i]);
            }
            // prep dialog
            AlertDialog.Builder dialog = new AlertDialog.Builder(settingsActivity);
            dialog.setTitle(getString(R.string.smartspace_events_picker_label));
            // Each tick or untick updates the saved set at once, so there is no cancel step and OK
            // only closes the dialog.
            DialogInterface.OnMultiChoiceClickListener listener = (dialogInterface, i, b) -> {
                prefs.edit().remove("pref_calendar_events_values").apply();
                if (b) {
                    currentEvents.add(allItems[i]);
                } else {
                    currentEvents.remove(allItems[i]);
                }
                prefs.edit().putStringSet("pref_calendar_events_values", currentEvents).apply();
            };
            dialog.setMultiChoiceItems(allItems, checkedItems, listener);
            dialog.setPositiveButton(android.R.string.ok, (dialogInterface, which) -> {
                dialogInterface.dismiss();
            });
            dialog.create();
            dialog.show();
            return false;
        });

        SwitchPreference showEventsPref = findPreference("pref_smartspace_show_events");
        // When smartspace is shown in the dock, the events switch is disabled and its summary says
        // why.
        if (prefs.getBoolean("pref_show_smartspace_in_dock", false)) {
            showEventsPref.setEnabled(false);
            showEventsPref.setChecked(false);
            showEventsPref.setSummary(R.string.smartspace_events_disabled_on_dock);
        }

        // Checked only when events are stored as on (default on) and READ_CALENDAR is granted, so
        // a revoked permission shows the switch as off.
        showEventsPref.setChecked(prefs.getBoolean("pref_smartspace_show_events", true)
                && PermissionChecker.checkSelfPermission(settingsActivity, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED);
        // A change is accepted only when READ_CALENDAR is granted. Time and date are then hidden
        // while events show, and the calendar list appears only with events on and at least one
        // calendar, with the names read again each time. Without the permission, the access dialog
        // opens and false is returned, so the switch keeps its old value.
        showEventsPref.setOnPreferenceChangeListener((pref, newValue) -> {
            if (PermissionChecker.checkSelfPermission(settingsActivity,
                    Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                boolean show = (boolean) newValue;
                timePref.setVisible(!show);
                datePref.setVisible(!show);

                calendarNames = smartspaceData.getCalendarNames();
                calendarEventsPref.setVisible(show && calendarNames.size() > 0);
                return true;
            } else {
                new CalendarAccessDialog()
                        .show(getFragmentManager(), "calendar_access");
                return false;
            }
        });

        // The starting visibility uses the same rule as the events listener, applied to the
        // switch's current state.
        timePref.setVisible(!showEventsPref.isChecked());
        datePref.setVisible(!showEventsPref.isChecked());
        calendarEventsPref.setVisible(showEventsPref.isChecked() && calendarNames.size() > 0);

        calendarAppPref = findPreference("pref_calendar_app");
        calendarAppPref.setOnPreferenceClickListener(pref -> {
            // initialize progress dialog
            progressDialog = new ProgressDialog(settingsActivity);
            progressDialog.setMessage(getString(R.string.backgrounded_dialog_loading));
            progressDialog.setIndeterminate(true);
            // Not cancelable, so a back press or an outside touch cannot dismiss the loading
            // indicator.
            progressDialog.setCancelable(false);
            progressDialog.show();
            // run action in background thread
            LooperExecutor executor = new LooperExecutor(LauncherModel.getWorkerLooper());
            executor.execute(new DismissRunnable(this, null));
            return true;
        });
        // The summary shows the saved app name, or the default hint when none is saved.
        calendarAppPref.setSummary(prefs.getString("pref_calendar_app_name", getString(R.string.calendar_to_launch_summary)));

        // Registers this fragment for shared-preference change callbacks once setup is done.
        prefs.registerOnSharedPreferenceChangeListener(this);
    }

    /**
     * Lists launcher apps in a dialog. Choosing one stores its package under pref_calendar_app and
     * its label under pref_calendar_app_name. A null entry stores a null package and the default
     * hint as the name. The summary is set through runOnUiThread, so the view change happens on
     * the UI thread.
     */
    public final void showCalendarAppPicker(Preference preference, Context context) {
        AppListAdapter adapter = new AppListAdapter(context, launcherItems, "pref_calendar_app", true);

        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        DialogInterface.OnClickListener listener = (dialogInterface, which) -> {
            // set app package name
            LauncherActivityInfo info = adapter.items.get(which);
            String value = info == null ? null : info.getApplicationInfo().packageName;
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("pref_calendar_app", value);
            editor.apply();

            // set app name
            String summary = value == null
                    ? getString(R.string.calendar_to_launch_summary)
                    : info.getLabel().toString();
            editor = prefs.edit();
            editor.putString("pref_calendar_app_name", summary);
            editor.apply();

            settingsActivity.runOnUiThread(() -> preference.setSummary(summary));
        };
        dialog.setAdapter(adapter, listener);
        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A null state is replaced with an empty Bundle, so the class marker can always be added
        // before the bundle is passed to super.onCreate.
        if (savedInstanceState == null)
            savedInstanceState = new Bundle();
        savedInstanceState.putString("bundle_extending_class", "class_smartspace");
        super.onCreate(savedInstanceState);
    }
}
