/*
 * Drives InterfaceSettingsFragment inside a real SettingsActivity under Robolectric and checks
 * what each preference does: the links to subpages, the page indicator style that depends on the
 * indicator mode, the stored dashboard choice, the force-English restart, the recents link, the
 * fingerprint lock and the per-app lock. Every test reaches the fragment through open(), which
 * stores the new activity in settings for shown() to read, so open() must run before shown().
 * Preferences, purchases and the fragment's page cache are shared state, so each test pays first
 * and unpay clears the purchases and the cache afterwards.
 */
package app.smartspace;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static projekt.launcher.SettingsActivityTest.choose;
import static projekt.launcher.SettingsActivityTest.idle;

import android.Manifest;
import android.content.*;
import android.content.pm.*;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CountDownTimer;
import android.os.Process;
import android.provider.Settings;

import androidx.preference.*;
import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.*;
import com.android.quickstep.TouchInteractionService;
import com.android.vending.billing.BillingService;

import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.TimeUnit;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import projekt.launcher.App;
import projekt.launcher.R;
import projekt.launcher.SettingsActivityTest;
import projekt.launcher.activities.SettingsActivity;

@RunWith(RobolectricTestRunner.class)
public class InterfaceSettingsTest {
    /**
     * Robolectric's application, shared by sensor() and install() to reach the shadow fingerprint
     * manager, permissions and LauncherApps.
     */
    final Context app = RuntimeEnvironment.getApplication();
    /**
     * Replaced by each open() call, so after a second open() the earlier activity is no longer
     * checked.
     */
    SettingsActivity settings;

    @Before
    public void pay() {
        SettingsActivityTest.pay();
    }

    /**
     * Purchases and the fragment's page cache outlive a single test, so they are cleared here to
     * keep one test's state out of the next.
     */
    @After
    public void unpay() {
        BillingService.clearPurchases();
        InterfaceSettingsFragment.clearPageCache(null, null);
    }

    /**
     * Each call builds a new SettingsActivity and navigates to the fragment, so the fragment reads
     * the preferences as they stand at that moment.
     */
    InterfaceSettingsFragment open() {
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        return SettingsActivityTest.open(settings, InterfaceSettingsFragment.class);
    }

    Object shown() {
        return settings.getCurrentFragment();
    }

    /**
     * Every call also grants USE_BIOMETRIC, so a test that wants it denied must deny it after
     * calling this.
     */
    void sensor(boolean hardware, boolean enrolled) {
        ShadowFingerprintManager fm = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fm.setIsHardwareDetected(hardware);
        fm.setHasEnrolledFingerprints(enrolled);
        // Granted at install, as USE_BIOMETRIC is a normal permission.
        shadowOf((android.app.Application) app).grantPermissions(Manifest.permission.USE_BIOMETRIC);
    }

    @Test
    public void subpagesIndicatorDashboardsAndEnglish() {
        // Stored before open() so the fragment sees hidden mode at creation, which leaves the
        // style list disabled.
        App.getPrefs().edit().putString("page_indicator_mode", "hidden").apply();
        InterfaceSettingsFragment f = open();
        // No TouchInteractionService is bound yet, so no recents link is expected; the end of the
        // test binds one and opens the fragment again.
        assertNull(f.findPreference("recents_fragment"));
        assertFalse(f.findPreference("pages_promise_app").isVisible());
        String[] links = {"desktop_fragment", "drawer_fragment", "dock_fragment", "hidden_apps_fragment"};
        // pages[i] is the fragment expected for links[i]; for example dock_fragment opens
        // IconSettingsFragment and hidden_apps_fragment opens WorkspaceSettingsFragment.
        Class<?>[] pages = {DesktopSettingsFragment.class, DrawerSettingsFragment.class, IconSettingsFragment.class, WorkspaceSettingsFragment.class};
        for (int i = 0; i < links.length; i++) {
            f.findPreference(links[i]).performClick();
            idle();
            assertEquals(pages[i], shown().getClass());
            // Back must return to the same fragment instance f, not a rebuilt one.
            settings.onBackPressed();
            idle();
            assertSame(f, shown());
        }

        ListPreference style = f.findPreference("page_indicator_style");
        assertFalse(style.isEnabled());
        // The style list's enabled state follows the mode both ways: shown enables it and hidden
        // disables it again.
        choose(f, "page_indicator_mode", "shown");
        assertTrue(style.isEnabled());
        choose(f, "page_indicator_mode", "hidden");
        assertFalse(style.isEnabled());

        choose(f, "pref_hidden_dashboards", "all");
        assertEquals("all", App.getPrefs().getString("pref_hidden_dashboards", null));

        // The click both stores the flag and restarts the launcher from the settings activity.
        f.findPreference("force_english_locale").performClick();
        assertTrue(App.getPrefs().getBoolean("force_english_locale", false));
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(Launcher.class.getName(), restart.getComponent().getClassName());
        // The mask tests CLEAR_TASK on its own, so other flags on the intent don't affect the
        // check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // The service is bound before the fragment is reopened so that the new fragment shows the
        // recents link; the navigation then finishes when the looper idles after unbinding.
        ServiceController<?> service = Robolectric.buildService(TouchInteractionService.class).create().bind();
        open().findPreference("recents_fragment").performClick();
        service.unbind();
        idle();
        assertTrue(shown() instanceof RecentsSettingsFragment);
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    public void forceEnglishRestartsTheLauncherInEnglish() {
        // Smartspace is turned on so that the launcher shows a clock whose text contains the
        // weekday.
        App.getPrefs().edit().putBoolean("pref_smartspace", true).apply();
        // days[0] is today's weekday in French and days[1] in English; under fr-rFR the first
        // click is expected to give English and the second, undoing the stored flag, French again.
        String[] days = {new SimpleDateFormat("EEEE", Locale.FRENCH).format(new Date()),
                new SimpleDateFormat("EEEE", Locale.ENGLISH).format(new Date())};
        for (String[] expected : new String[][] {{days[1], "Cancel"}, {days[0], "Annuler"}}) {
            open().findPreference("force_english_locale").performClick();
            // The launcher is started from the intent the click fired, so it runs with the locale
            // that click chose.
            Launcher launcher = Robolectric.buildActivity(Launcher.class, shadowOf(settings).getNextStartedActivity()).setup().get();
            assertTrue(launcher.mSmartspace.clock.getText().toString().contains(expected[0]));
            assertEquals(expected[1], launcher.getString(android.R.string.cancel));
        }
    }

    @Test
    public void fingerprintLockFollowsHardwarePermissionAndEnrolment() {
        // With the permission denied the switch is off and disabled whether or not there is
        // hardware; only the summary differs, no_permission with hardware and not_supported
        // without.
        for (boolean hardware : new boolean[] {false, true}) {
            sensor(hardware, false);
            // Denied after sensor(), because sensor() grants the permission.
            shadowOf((android.app.Application) app).denyPermissions(Manifest.permission.USE_BIOMETRIC);
            SwitchPreference lock = open().findPreference("fingerprint_lock");
            assertFalse(lock.isEnabled() || lock.isChecked());
            assertEquals(settings.getString(hardware ? R.string.biometric_no_permission : R.string.biometric_not_supported), lock.getSummary());
        }
        // Hardware but nothing enrolled: a click is expected to open enrolment, show a toast and
        // leave the switch off.
        sensor(true, false);
        SwitchPreference lock = open().findPreference("fingerprint_lock");
        lock.performClick();
        assertEquals(Settings.ACTION_FINGERPRINT_ENROLL, shadowOf(settings).getNextStartedActivity().getAction());
        assertEquals(settings.getString(R.string.biometric_none_enroll), ShadowToast.getTextOfLatestToast());
        assertFalse(lock.isChecked());
        // Enrolled later: on, off, then on again once enrolment is gone, which leaves it off
        sensor(true, true);
        // These two clicks turn the lock on and then off; the third click, made after enrolment is
        // gone, cannot turn it on.
        lock.performClick();
        lock.performClick();
        sensor(true, false);
        lock.performClick();
        assertFalse(lock.isChecked() || App.getPrefs().getBoolean("fingerprint_lock", false));

        sensor(true, true);
        InterfaceSettingsFragment f = open();
        lock = f.findPreference("fingerprint_lock");
        // The biometrics subsection holds only one preference while the lock is off and four once
        // it is on.
        PreferenceCategory section = f.findPreference("pages_subsection_biometrics");
        lock.performClick();
        // A failed attempt leaves the switch off, but the session stays open, so the later success
        // in the same prompt turns the lock on.
        ShadowBiometricPrompt.failCurrentSessionOnce();
        idle();
        assertFalse(lock.isChecked() || section.getPreferenceCount() > 1);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        idle();
        assertTrue(lock.isChecked());
        assertEquals(4, section.getPreferenceCount());

        // An array, so the anonymous timer below can write to it.
        boolean[] finished = {false};
        App.lockCache.add("org.example/.Main");
        // A one-second timer: if nothing cancelled it, the two seconds idled below would finish it
        // and set finished[0].
        App.lockTimers.add(new CountDownTimer(1000, 1000) {
            public void onTick(long left) {}
            public void onFinish() { finished[0] = true; }
        }.start());
        // Changing the timeout is expected to clear lockCache and lockTimers and cancel the
        // running timer before it fires.
        choose(f, "fingerprint_lock_timeout", "60000");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(App.lockCache.isEmpty() && App.lockTimers.isEmpty() && !finished[0]);
    }

    /**
     * Registers a launcher activity pkg + ".Main" with the given label for the current user;
     * LauncherActivityInfo is built by reflection, and the return value is its component.
     */
    ComponentName install(String pkg, String label) {
        ActivityInfo ai = new ActivityInfo();
        ai.packageName = pkg;
        ai.nonLocalizedLabel = label;
        ai.name = pkg + ".Main";
        ai.applicationInfo = new ApplicationInfo();
        shadowOf(app.getSystemService(LauncherApps.class)).addActivity(Process.myUserHandle(),
                ReflectionHelpers.callConstructor(LauncherActivityInfo.class, ClassParameter.from(Context.class, app),
                        ClassParameter.from(LauncherActivityInfoInternal.class, new LauncherActivityInfoInternal(
                                ai, new IncrementalStatesInfo(false, 1f, 0), Process.myUserHandle()))));
        return new ComponentName(pkg, ai.name);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // measures the labels
    public void appLockListsAppsAndLockedAppsAskBeforeStarting() {
        // The labels run against package order, and plain case-sensitive order would put "Zeta"
        // before "alpha", so the expected first row "alpha" rules out both orders.
        ComponentName zeta = install("org.example.a", "Zeta");
        ComponentName alpha = install("org.example.z", "alpha");
        sensor(true, true);
        // The lock is on with a 60000 ms timeout, so after one authentication zeta can start again
        // without a prompt.
        App.getPrefs().edit().putBoolean("fingerprint_lock", true).putString("fingerprint_lock_timeout", "60000").apply();
        // Opening the app lock screen asks for authentication first, so the fragment isn't shown
        // until it succeeds.
        open().findPreference("fingerprint_lock_fragment").performClick();
        idle();
        assertFalse(shown() instanceof AppLockFragment);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        idle();
        RecyclerView list = ((AppLockFragment) shown()).recyclerView;
        assertEquals("alpha", ((AppLockViewHolder) list.findViewHolderForAdapterPosition(0)).title.getText().toString());
        // Row 1 is Zeta; tapping it locks that app, and locked_apps then holds its flattened
        // component name.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(AppLockViewHolder.getToggle((AppLockViewHolder) list.findViewHolderForAdapterPosition(1)).isChecked());
        assertEquals(Collections.singleton(zeta.flattenToString()), App.getPrefs().getStringSet("locked_apps", null));

        int[] started = {0};
        // alpha is not locked and starts at once (count 1); zeta waits for the prompt and starts
        // only after it succeeds (count 2).
        Utilities.launchActivity(app, alpha, null, () -> started[0]++);
        Utilities.launchActivity(app, zeta, null, () -> started[0]++);
        idle();
        assertEquals(1, started[0]);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        idle();
        assertEquals(2, started[0]);
        // Unlocked within the timeout: starts at once.
        Utilities.launchActivity(app, zeta, null, () -> started[0]++);
        assertEquals(3, started[0]);
    }
}
