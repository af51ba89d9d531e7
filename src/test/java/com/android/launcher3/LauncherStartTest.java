/*
 * Checks that the HOME intent, resolved through the package manager as the system would, starts
 * the launcher, that the launcher registers itself in LauncherAppState while alive and clears that
 * reference when destroyed, and that its view hierarchy holds the expected layers.
 */
package com.android.launcher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import projekt.launcher.R;

@RunWith(RobolectricTestRunner.class)
public class LauncherStartTest {

    /** Starts the activity that the manifest names for the intent, as the system does. */
    static ActivityController<? extends Activity> start(Intent intent) throws Exception {
        // With no manifest match resolveActivity returns null, and the test fails here with a
        // NullPointerException.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0);
        // Making the intent explicit gives the started activity the resolved component, as a
        // system launch would.
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        // setup runs create, start, postCreate, resume and visible in order.
        return Robolectric.buildActivity(cls, intent).setup();
    }

    @Test
    public void homeIntentStartsTheLauncherWithItsHomeScreen() throws Exception {
        ActivityController<? extends Activity> controller =
                start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        Launcher launcher = (Launcher) controller.get();
        assertSame(launcher, LauncherAppState.INSTANCE.mLauncher);
        assertNotNull(launcher.findViewById(R.id.launcher).findViewById(R.id.launcher_bg));
        assertSame(launcher.getDragLayer(), launcher.findViewById(R.id.drag_layer));
        // Going from the drag layer's context must lead back to the same activity.
        assertEquals(launcher, Launcher.getLauncher(launcher.getDragLayer().getContext()));
        controller.pause().stop().destroy();
        // After destroy the shared state must no longer point at the dead activity.
        assertNull(LauncherAppState.INSTANCE.mLauncher);
    }
}
