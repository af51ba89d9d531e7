package projekt.launcher.views.smartspace;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.*;
import android.graphics.drawable.*;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.android.launcher3.Launcher;
import com.android.launcher3.popup.PopupContainerWithArrow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.*;

import app.smartspace.SmartspaceSettingsFragment;
import app.smartspace.SmartspaceSettingsFragmentTest.Calendars;
import app.smartspace.WeatherFetcher;
import projekt.launcher.App;
import projekt.launcher.R;
import projekt.launcher.SettingsActivityTest;
import projekt.launcher.activities.SettingsActivity;
import weatherservice.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class SmartspaceViewTest {
    /**
     * Robolectric's application, used for the package manager shadow, started-activity checks,
     * broadcasts and string lookups.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void homeScreenSmartspace() {
        App.getPrefs().edit().putBoolean("pref_smartspace", true).putString("pref_calendar_app", "com.example.cal")
                .putBoolean("pref_smartspace_color_toggle", true).putInt("pref_smartspace_color", 0xff00ff00).apply();
        // Registers a launcher entry for the package named in pref_calendar_app, so tapping the
        // clock can resolve it to an activity in that package.
        ResolveInfo calendarApp = new ResolveInfo();
        calendarApp.activityInfo = new ActivityInfo();
        calendarApp.activityInfo.packageName = calendarApp.activityInfo.name = "com.example.cal";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.cal"), calendarApp);
        Calendars.install();
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        SmartspaceView view = controller.get().mSmartspace;
        // EEEE is the full weekday name in the default locale, such as Monday.
        assertTrue(view.clock.getText().toString().contains(new SimpleDateFormat("EEEE").format(new Date())));
        assertEquals(0xff00ff00, view.clock.getCurrentTextColor());
        assertEquals("fonts/GoogleSans-Regular.ttf", shadowOf(view.clock.getTypeface()).getFontDescription().getFamilyName());
        view.clock.performClick();
        assertEquals("com.example.cal", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

        // The permission lets event rows be read, and the 24-hour setting makes times read as
        // 10:00 rather than in AM/PM form.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_CALENDAR);
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
        // Month index 0 is January, so the event starts at 10:00 local time; 90 * 60000 ms is 90
        // minutes, which gives the expected 10:00 - 11:30.
        long start = new GregorianCalendar(2030, 0, 1, 10, 0).getTimeInMillis();
        Calendars.install(new Object[]{"Dentist", start, start + 90 * 60000, "Work"});
        controller.pause().resume();
        view = controller.get().mSmartspace;
        assertEquals("Dentist", view.titleText.getText().toString());
        assertEquals("10:00 - 11:30", view.subtitleText.getText().toString());
        // 24 * 3600000 ms is a full day; the time-tick broadcast, with the main looper idled, is
        // expected to refresh the title without a resume.
        Calendars.rows.set(0, new Object[]{"Trip", start, start + 24 * 3600000, "Work"});
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Trip", view.titleText.getText().toString());
        controller.pause().resume();
        view = controller.get().mSmartspace;
        assertEquals(app.getString(R.string.smartspace_all_day), view.subtitleText.getText().toString());

        // Long press opens the popup; its first item should close the popup and start an activity
        // whose data authority is com.android.calendar.
        view.performLongClick();
        PopupContainerWithArrow popup = PopupContainerWithArrow.getOpen(controller.get());
        ((ViewGroup) popup.findViewById(R.id.popup_items)).getChildAt(0).performClick();
        assertNull(PopupContainerWithArrow.getOpen(controller.get()));
        assertEquals("com.android.calendar", shadowOf(app).getNextStartedActivity().getData().getAuthority());
        controller.pause().stop().destroy();
    }

    @Test
    public void homeScreenFollowsTheSettingsSwitch() {
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
        // No preference is written in this test, so the view starts hidden.
        assertEquals(View.GONE, home.get().mSmartspace.getVisibility());
        SmartspaceSettingsFragment page = SettingsActivityTest.open(
                Robolectric.setupActivity(SettingsActivity.class), SmartspaceSettingsFragment.class);
        // Each click flips pref_smartspace; the next resume is expected to show the view, and the
        // second click at the end hides it again.
        page.findPreference("pref_smartspace").performClick();
        home.pause().resume();
        SmartspaceView view = home.get().mSmartspace;
        home.pause().resume();
        // A second resume must reuse the same view rather than inflate a new one.
        assertSame(view, home.get().mSmartspace);
        assertTrue(view.isShown() && view.clock.getText().toString().contains(new SimpleDateFormat("EEEE").format(new Date())));
        assertEquals("fonts/GoogleSans-Regular.ttf", shadowOf(view.clock.getTypeface()).getFontDescription().getFamilyName());
        page.findPreference("pref_smartspace_font").performClick();
        home.pause().resume();
        // After the font preference is clicked, the clock should no longer carry the GoogleSans
        // typeface.
        assertNotEquals(view.clock.getTypeface(), home.get().mSmartspace.clock.getTypeface());
        page.findPreference("pref_smartspace").performClick();
        home.pause().resume();
        assertEquals(View.GONE, home.get().mSmartspace.getVisibility());
    }

    @Test
    public void weatherFromTheService() throws Exception {
        App.getPrefs().edit().putBoolean("pref_smartspace", true).putBoolean("pref_smartspace_show_weather", true)
                .putString("pref_temperature_unit", "use_celsius").putString("pref_weather_owm_location", "Berlin")
                .putString("pref_weather_owm_address", WeatherServer.start()).apply();
        // The finally block stops the server even if an assertion fails, since start() keeps one
        // shared server.
        try {
            ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
            SmartspaceView view = controller.get().mSmartspace;
            // Fetched on the test thread; resume's own fetch runs on a thread of its own
            view.loadWeather();
            // The server holds 21.2 for Berlin in Celsius, which is shown as 21°C.
            assertEquals("21\u00b0C", view.titleWeatherText.getText().toString());
            Drawable berlin = view.titleWeatherIcon.getDrawable();
            view.titleWeatherContent.performClick();
            assertEquals("dynact://velour/weather/WeatherActivity", shadowOf(app).getNextStartedActivity().getDataString());
            // The server converts 21.2 °C to 70.16 °F for the imperial unit, and the expected text
            // is 70°F.
            assertEquals("70\u00b0F", new WeatherFetcher(app, "Berlin", false).fetch());

            // Each condition its own icon, and the same place always the same one
            Set<Integer> colours = new HashSet<>();
            // Atlantis gets a 404, so the view keeps Berlin's icon and text: three distinct
            // colours, and 21°C at the end.
            for (String place : new String[]{"London", "Oslo", "Berlin", "Atlantis"}) {
                App.getPrefs().edit().putString("pref_weather_owm_location", place).apply();
                view.loadWeather();
                colours.add(((GradientDrawable) view.titleWeatherIcon.getDrawable()).getColor().getDefaultColor());
            }
            assertEquals(3, colours.size());
            assertTrue(colours.contains(((GradientDrawable) berlin).getColor().getDefaultColor()));
            assertEquals("21\u00b0C", view.titleWeatherText.getText().toString());

            // Back home, the same view fetches again and keeps the last good answer through failures
            String address = WeatherServer.start(), closed;
            // Opening and closing a socket on port 0 yields a port where nothing listens, so a
            // fetch from that address fails.
            try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
                closed = "http://localhost:" + free.getLocalPort();
            }
            // Each step is a location, a server address and the expected text; Atlantis and the
            // closed port both fail, so -3°C from Oslo stays.
            String[][] steps = {{"Oslo", address, "-3\u00b0C"}, {"Atlantis", address, "-3\u00b0C"},
                    {"Oslo", closed, "-3\u00b0C"}, {"Berlin", address, "21\u00b0C"}};
            for (String[] step : steps) {
                App.getPrefs().edit().putString("pref_weather_owm_location", step[0])
                        .putString("pref_weather_owm_address", step[1]).apply();
                controller.pause().resume();
                // Polls up to 100 times at 20 ms, about 2 seconds, idling the main looper so a
                // result posted from the fetch thread can land.
                for (int i = 0; i < 100 && !step[2].equals(view.titleWeatherText.getText().toString()); i++) {
                    Thread.sleep(20);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                assertSame(view, controller.get().mSmartspace);
                assertEquals(step[2], view.titleWeatherText.getText().toString());
                assertTrue(view.titleWeatherContent.isShown());
            }
            controller.pause().stop().destroy();
        } finally {
            WeatherServer.stop();
        }
    }
}
