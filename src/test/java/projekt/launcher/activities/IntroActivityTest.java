/*
 * Walks the first-start flow: a fresh launcher starts the intro, the intro's button leads to a
 * permission step asking for calendar access among others, granting updates its status text, and
 * the next button clears the first-start preference and finishes the intro after a delay. A second
 * launcher start then starts nothing.
 */
package projekt.launcher.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.launcher3.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;

import common.PermissionFragment;
import projekt.launcher.App;
import projekt.launcher.R;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    @Test
    public void firstStartRunsTheIntroOnce() {
        ActivityController<Launcher> launcher = Robolectric.buildActivity(Launcher.class).setup();
        // The first launcher start must start the intro, with that class as the intent's
        // component.
        Intent intent = shadowOf(launcher.get()).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), intent.getComponent().getClassName());
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        current(intro).requireView().findViewById(R.id.intro_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        PermissionFragment step = (PermissionFragment) current(intro);
        String[] asked = shadowOf(intro).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.READ_CALENDAR));
        // new int[asked.length] is all zeros, which is PERMISSION_GRANTED for every asked
        // permission.
        intro.onRequestPermissionsResult(PermissionFragment.REQUEST_CODE, asked, new int[asked.length]);
        assertEquals(intro.getString(R.string.intro_permissions_granted),
                ((TextView) step.requireView().findViewById(R.id.intro_status)).getText().toString());

        step.requireView().findViewById(R.id.intro_button).performClick();
        // The preference is written at the click, before the intro finishes.
        assertFalse(App.getPrefs().getBoolean("pref_first_start", true));
        // Idling 199 ms and then 1 ms more pins the delay at 200 ms: not finishing at 199,
        // finishing at 200.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(199));
        assertFalse(intro.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(intro.isFinishing());

        launcher.pause().stop().destroy();
        // Clearing leftover starts keeps an earlier intent from being read as one started by the
        // new launcher.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        launcher = Robolectric.buildActivity(Launcher.class).setup();
        // With first start recorded as done, the new launcher starts no intro.
        assertNull(shadowOf(launcher.get()).getNextStartedActivity());
        launcher.pause().stop().destroy();
    }

    private static Fragment current(IntroActivity intro) {
        // The current step is whichever fragment sits in the container.
        return intro.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
