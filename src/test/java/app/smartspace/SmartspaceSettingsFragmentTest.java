/*
 * Runs SmartspaceSettingsFragment against a fake calendar provider and a calendar app registered
 * with LauncherApps, checking the live preview's height, the time and weather switches, the
 * permission flow for events, the calendar and calendar-app pickers, and that events are disabled
 * when smartspace sits in the dock. A second test checks that the search bar screen's preview
 * hides its mic when that switch is clicked.
 */
package app.smartspace;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static projekt.launcher.SettingsActivityTest.idle;
import static projekt.launcher.SettingsActivityTest.open;

import android.app.ProgressDialog;
import android.content.*;
import android.content.pm.*;
import android.database.*;
import android.net.Uri;
import android.os.Handler;
import android.os.Process;
import android.provider.CalendarContract;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.*;

import com.android.launcher3.LauncherModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.*;

import projekt.launcher.App;
import projekt.launcher.R;
import projekt.launcher.activities.SettingsActivity;

@RunWith(RobolectricTestRunner.class)
public class SmartspaceSettingsFragmentTest {
    static final String CAL = android.Manifest.permission.READ_CALENDAR;

    /** The calendar provider: any query gets the rows {title, start, end, calendar}. */
    public static class Calendars extends ContentProvider {
        /**
         * Static, so the provider instance Robolectric creates sees what install() stored;
         * install() clears it first.
         */
        public static final List<Object[]> rows = new ArrayList<>();

        public static void install(Object[]... events) {
            rows.clear();
            Collections.addAll(rows, events);
            // Registered under the calendar authority, so the fragment's calendar queries reach
            // this class.
            Robolectric.setupContentProvider(Calendars.class, CalendarContract.AUTHORITY);
        }

        /**
         * The uri, projection, selection and sort are ignored: every query returns all rows in
         * these four columns.
         */
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"title", "dtstart", "dtend", "calendar_displayName"});
            rows.forEach(cursor::addRow);
            return cursor;
        }
        public boolean onCreate() { return true; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void smartspaceSettingsWithLivePreview() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = App.getPrefs();
        prefs.edit().putBoolean("pref_smartspace", true).apply();
        // Two events in the calendars Work and Home give the calendar picker two choices.
        Calendars.install(new Object[]{"Dentist", 0, 1, "Work"}, new Object[]{"Gym", 0, 1, "Home"});
        ActivityInfo ai = new ActivityInfo();
        // The package and class are both com.example.cal, the value later expected in
        // pref_calendar_app.
        ai.packageName = ai.name = "com.example.cal";
        ai.applicationInfo = new ApplicationInfo();
        ai.applicationInfo.packageName = ai.packageName;
        LauncherActivityInfo calendarApp = ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
                ClassParameter.from(Context.class, app), ClassParameter.from(LauncherActivityInfoInternal.class,
                        new LauncherActivityInfoInternal(ai, null, Process.myUserHandle())));
        shadowOf(app.getSystemService(LauncherApps.class)).addActivity(Process.myUserHandle(), calendarApp);
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        SmartspaceSettingsFragment f = open(activity, SmartspaceSettingsFragment.class);
        // The preview starts one search-bar height tall and doubles once events are shown.
        int line = activity.getResources().getDimensionPixelSize(R.dimen.qsb_widget_height);
        assertEquals(line, f.smartspaceView.getLayoutParams().height);
        assertEquals(WeatherUtils.getDefaultTemperatureUnit(), prefs.getString("pref_temperature_unit", null));

        f.findPreference("pref_smartspace_show_time").performClick();
        assertFalse(prefs.getBoolean("pref_smartspace_show_date", true));
        f.findPreference("pref_smartspace_show_weather").performClick();
        assertFalse(f.temperatureUnitPref.isVisible() || f.locationPref.isVisible());
        // callChangeListener runs the listener directly, so the summary updates without a dialog.
        f.locationPref.callChangeListener("Berlin");
        assertEquals("Berlin", f.locationPref.getSummary());

        SwitchPreference events = f.findPreference("pref_smartspace_show_events");
        // Turning events on first shows a dialog; its positive button requests the permission with
        // code 13579.
        events.performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(13579, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Robolectric only records the request, so the test grants the permission and delivers the
        // result itself.
        shadowOf(app).grantPermissions(CAL);
        activity.onRequestPermissionsResult(13579, new String[]{CAL}, new int[]{0});
        idle();
        assertTrue(events.isChecked() && f.findPreference("pref_calendar_events").isVisible());
        assertEquals(2 * line, f.smartspaceView.getLayoutParams().height);

        f.findPreference("pref_calendar_events").performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The order of the calendars is not fixed, so the index of Work is looked up.
        int work = "Work".equals(picker.getListView().getAdapter().getItem(0)) ? 0 : 1;
        picker.getListView().performItemClick(null, work, work);
        assertEquals(Collections.singleton("Work"), prefs.getStringSet("pref_calendar_events_values", null));

        // The picker opens on the worker looper, so it is tapped there
        f.calendarAppPref.performClick();
        // Waits at most 100 × 20 ms for the progress dialog to be replaced by the app list.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() instanceof ProgressDialog; i++) Thread.sleep(20);
        AlertDialog apps = (AlertDialog) ShadowDialog.getLatestDialog();
        new Handler(LauncherModel.getWorkerLooper()).post(() -> apps.getListView().performItemClick(null, 1, 1));
        // Waits for the worker to store the app name, then idles so the summary is updated on the
        // main thread.
        for (int i = 0; i < 100 && !prefs.contains("pref_calendar_app_name"); i++) Thread.sleep(20);
        idle();
        assertEquals("com.example.cal", prefs.getString("pref_calendar_app", null));
        assertEquals(calendarApp.getLabel().toString(), f.calendarAppPref.getSummary());

        // Set before going back, so the reopened fragment reads the dock setting when it is
        // created.
        prefs.edit().putBoolean("pref_show_smartspace_in_dock", true).apply();
        activity.onBackPressed();
        idle();
        events = open(activity, SmartspaceSettingsFragment.class).findPreference("pref_smartspace_show_events");
        assertFalse(events.isEnabled() || events.isChecked());
        assertEquals(activity.getString(R.string.smartspace_events_disabled_on_dock), events.getSummary());
    }

    @Test
    public void searchBarScreenPreviewsTheSearchBar() {
        SearchBarSettingsFragment f = open(Robolectric.setupActivity(SettingsActivity.class), SearchBarSettingsFragment.class);
        // The mic is visible by default, and a click on its switch hides it in the preview.
        assertEquals(View.VISIBLE, f.hotseatQsb.findViewById(R.id.qsb_mic).getVisibility());
        f.findPreference("pref_show_search_bar_mic").performClick();
        assertEquals(View.GONE, f.hotseatQsb.findViewById(R.id.qsb_mic).getVisibility());
    }
}
