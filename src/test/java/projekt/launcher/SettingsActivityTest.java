package projekt.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

import com.android.launcher3.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import projekt.launcher.activities.SettingsActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void firstPageOpensEachListedScreenAndBackReturns() {
        // Settings are opened from the running launcher; the folder page reads its profile.
        Robolectric.buildActivity(Launcher.class).setup();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SettingsActivity.MainFragment main = (SettingsActivity.MainFragment) activity.getCurrentFragment();
        PreferenceScreen screen = main.getPreferenceScreen();
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            Preference entry = screen.getPreference(i);
            entry.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            if (entry.getIntent() != null) {
                // An entry with an intent starts its activity instead of opening a page
                assertEquals(entry.getIntent().getComponent(), shadowOf(activity).getNextStartedActivity().getComponent());
                continue;
            }
            Fragment shown = activity.getCurrentFragment();
            assertEquals(entry.getFragment(), shown.getClass().getName());
            activity.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.getCurrentFragment() instanceof SettingsActivity.MainFragment);
        }
    }
}
