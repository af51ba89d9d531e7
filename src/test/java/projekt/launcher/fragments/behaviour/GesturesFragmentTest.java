/*
 * Tests the gestures settings page. With the pro purchase recorded, each gesture's list stores the
 * chosen action and shows its label; launch app loads apps on the launcher's worker looper behind
 * a progress dialog and stores the picked package; each screen-lock mode asks for the access it
 * needs. Without the purchase, every gesture but home_down shows the locked toast. Purchases are
 * cleared before and after each test, and the worker looper is drained apart from the main one.
 */
package projekt.launcher.fragments.behaviour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static projekt.launcher.SettingsActivityTest.choose;
import static projekt.launcher.SettingsActivityTest.idle;
import static projekt.launcher.SettingsActivityTest.pay;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.*;
import android.os.Process;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.preference.ListPreference;

import com.android.launcher3.LauncherModel;
import com.android.launcher3.Utilities;
import com.android.vending.billing.BillingService;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import app.smartspace.ActionLabels;
import app.smartspace.ScreenLockManager;
import projekt.launcher.App;
import projekt.launcher.LauncherAccessibilityService;
import projekt.launcher.R;
import projekt.launcher.SettingsActivityTest;
import projekt.launcher.activities.SettingsActivity;
import sun.misc.Unsafe;

@RunWith(RobolectricTestRunner.class)
public class GesturesFragmentTest {
    /**
     * Each name maps to the key pref_<name>_action.
     */
    static final String[] GESTURES = {"double_tap", "two_finger_double_tap", "swipe_up",
            "two_finger_swipe_up", "swipe_down", "two_finger_swipe_down", "home_down", "back_down"};

    /**
     * JUnit builds a new instance for each test, so every test gets a fresh settings activity.
     */
    final SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();

    @Before
    @After
    public void noPurchases() {
        BillingService.clearPurchases();
    }

    GesturesFragment open() {
        return SettingsActivityTest.open(activity, GesturesFragment.class);
    }

    @Test
    public void eachGestureStoresTheChosenActionAndShowsItsLabel() {
        pay();
        GesturesFragment f = open();
        for (String gesture : GESTURES) {
            ListPreference pref = choose(f, "pref_" + gesture + "_action", "screen_lock");
            assertEquals("screen_lock", App.getPrefs().getString(pref.getKey(), null));
            assertEquals(activity.getString(ActionLabels.getLabel("screen_lock")), pref.getSummary().toString());
        }
    }

    @Test
    public void launchAppLoadsAppsOnTheWorkerAndStoresThePickedPackage() {
        pay();
        // A Notes app is added both to the package manager and to LauncherApps for the current
        // user, so either lookup finds it.
        ActivityInfo ai = new ActivityInfo();
        ai.name = "org.example.notes.Main";
        ai.packageName = "org.example.notes";
        ai.applicationInfo = new ApplicationInfo();
        ai.applicationInfo.packageName = ai.packageName;
        ai.applicationInfo.nonLocalizedLabel = "Notes";
        PackageInfo pi = new PackageInfo();
        pi.packageName = ai.packageName;
        pi.applicationInfo = ai.applicationInfo;
        shadowOf(activity.getPackageManager()).installPackage(pi);
        shadowOf(activity.getSystemService(LauncherApps.class)).addActivity(Process.myUserHandle(),
                ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
                        ClassParameter.from(Context.class, activity),
                        ClassParameter.from(LauncherActivityInfoInternal.class, new LauncherActivityInfoInternal(
                                ai, new IncrementalStatesInfo(false, 1f, 0), Process.myUserHandle()))));

        GesturesFragment f = open();
        ShadowLooper worker = shadowOf(LauncherModel.getWorkerLooper());
        // Pausing the worker keeps the loading dialog showing so it can be checked; idle then runs
        // the load, and finally unpauses it for later tests.
        worker.pause();
        try {
            ListPreference pref = choose(f, "pref_double_tap_action", "custom_app");
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading instanceof ProgressDialog && loading.isShowing());
            // The loading dialog cannot be dismissed by the user.
            assertFalse(shadowOf(loading).isCancelable());
            worker.idle();
            idle();
            assertFalse(loading.isShowing());
            ViewGroup custom = ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.custom);
            ((ListView) custom.getChildAt(0)).performItemClick(null, 1, 1);
            idle();
            assertEquals("Launch Notes", pref.getSummary().toString());
        } finally {
            worker.unPause();
        }
        // The picked package is stored under a key of its own beside the action key.
        assertEquals("org.example.notes", App.getPrefs().getString("pref_double_tap_package", null));
        activity.onBackPressed();
        // Reopening the page rebuilds the summary from the stored package.
        assertEquals("Launch Notes", open().findPreference("pref_double_tap_action").getSummary().toString());
        activity.onBackPressed();
        shadowOf(activity.getPackageManager()).deletePackage("org.example.notes");
        // Once the package is deleted the summary falls back to Launch app.
        assertEquals("Launch app", open().findPreference("pref_double_tap_action").getSummary().toString());
    }

    /** Stands for an older device: ATLEAST_P is final, which reflection can't set on Java 17. */
    static void setAtLeastP(boolean value) throws Exception {
        Field f = Utilities.class.getField("ATLEAST_P");
        Field theUnsafe = Unsafe.class.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        Unsafe unsafe = (Unsafe) theUnsafe.get(null);
        // The value is written straight into the class's static field storage, which ignores
        // final; callers restore true in a finally so later tests see the usual value.
        unsafe.putBoolean(unsafe.staticFieldBase(f), unsafe.staticFieldOffset(f), value);
    }

    @Test
    public void screenLockModesAskForTheAccessTheyNeed() throws Exception {
        pay();
        GesturesFragment f = open();
        String mode = "pref_lock_screen_mode";
        // The lock mode list offers three entries; picking accessibility while the service is off
        // opens accessibility settings and shows a toast.
        assertEquals(3, choose(f, mode, "screen_lock_accessibility").getEntries().length);
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(activity.getString(R.string.accessibility_service_toast), ShadowToast.getTextOfLatestToast());

        choose(f, mode, "screen_lock_device_admin");
        // Device admin not yet active, so picking it starts the system add-admin screen for the
        // handler.
        Intent admin = shadowOf(activity).getNextStartedActivity();
        ComponentName handler = new ComponentName(activity, GesturesFragment.DeviceAdminHandler.class);
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, admin.getAction());
        assertEquals(handler, admin.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
        // The receiver's manifest entry must carry the android.app.device_admin meta-data that
        // device admin receivers require.
        assertTrue(activity.getPackageManager().getReceiverInfo(handler, PackageManager.GET_META_DATA)
                .metaData.containsKey("android.app.device_admin"));
        shadowOf(activity.getSystemService(DevicePolicyManager.class)).setActiveAdmin(handler);
        // The user turns the launcher's accessibility service on, and the system connects it.
        ReflectionHelpers.callInstanceMethod(Robolectric.setupService(LauncherAccessibilityService.class), "onServiceConnected");
        choose(f, mode, "screen_lock_device_admin");
        choose(f, mode, "screen_lock_accessibility");
        // With the admin active and the service connected, neither mode starts anything.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The command is kept so it can be restored after the refused-su run.
        String[] su = ScreenLockManager.INSTANCE.rootCommand;
        ScreenLockManager.INSTANCE.rootCommand = new String[]{"no-such-su"}; // su refused
        choose(f, mode, "screen_lock_rooted");
        // The root check runs on the worker; draining it and then the main looper delivers the
        // toast.
        shadowOf(LauncherModel.getWorkerLooper()).idle();
        idle();
        ScreenLockManager.INSTANCE.rootCommand = su;
        // The choice is stored even though root access was refused.
        assertEquals("screen_lock_rooted", App.getPrefs().getString(mode, null));
        assertEquals(activity.getString(R.string.root_access_denied), ShadowToast.getTextOfLatestToast());

        activity.onBackPressed();
        setAtLeastP(false);
        try {
            ListPreference forced = open().findPreference(mode);
            // On a device older than P the mode is disabled and its summary says the default is
            // forced.
            assertFalse(forced.isEnabled());
            assertEquals(activity.getString(R.string.pages_lock_mode_default_forced), forced.getSummary().toString());
        } finally {
            setAtLeastP(true);
        }
    }

    @Test
    public void storedKeysAreProLockedExceptHomeDown() {
        // An unrelated stored key is present while the page opens.
        App.getPrefs().edit().putString("pref_not_on_this_screen", "x").apply();
        GesturesFragment f = open();
        String locked = activity.getString(R.string.pro_feature_locked);
        for (String gesture : GESTURES) {
            // Resetting keeps a previous gesture's toast from satisfying this check.
            ShadowToast.reset();
            f.findPreference("pref_" + gesture + "_action").performClick();
            idle();
            // The gesture is the failure message; home_down must show no toast, every other
            // gesture the locked text.
            assertEquals(gesture, gesture.equals("home_down") ? null : locked, ShadowToast.getTextOfLatestToast());
        }
    }
}
