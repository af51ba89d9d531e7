/*
 * Robolectric tests for settings pages. Each open call builds a new Launcher and SettingsActivity,
 * then goes to the page through SettingsActivityTest.open. The tests change preferences through
 * the shared App.getPrefs and check what the pages show. Tests that call pay first run with a
 * purchase; the @After hook clears it.
 */
package app.smartspace;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static projekt.launcher.SettingsActivityTest.idle;
import static projekt.launcher.SettingsActivityTest.pay;

import android.content.pm.PackageInfo;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.preference.*;

import com.android.launcher3.Launcher;
import com.android.vending.billing.BillingService;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import projekt.launcher.App;
import projekt.launcher.R;
import projekt.launcher.SettingsActivityTest;
import projekt.launcher.activities.SettingsActivity;
import projekt.launcher.views.SeekbarPreference;

@RunWith(RobolectricTestRunner.class)
public class AreaBSettingsTest {
    SettingsActivity settings;
    Launcher launcher;

    @After
    public void unpay() {
        // Without this, a purchase made by pay in one test could unlock the pro keys checked in
        // proKeysLockedWithoutPurchase.
        BillingService.clearPurchases();
    }

    <T extends Fragment> T open(Class<T> page) {
        // The Launcher is built first because the folder check reads its device profile.
        launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        return SettingsActivityTest.open(settings, page);
    }

    /**
     * Throws if the key is missing or is not a SeekbarPreference.
     */
    static int value(PreferenceFragmentCompat f, String key) {
        return ((SeekbarPreference) f.findPreference(key)).getValue();
    }

    static String summary(Preference p) {
        return p.getSummary().toString();
    }

    /**
     * Presses the positive button of the dialog shown last, then idles so any work it posted has
     * run before the assertions.
     */
    static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void iconPages() {
        pay();
        DockIconographyFragment dock = open(DockIconographyFragment.class);
        // Default dock icon size 100 and text size 12.
        assertEquals(100, value(dock, "pref_custom_dock_icon_size"));
        assertEquals(12, value(dock, "pref_custom_dock_icon_text_size"));
        SwitchPreference labels = dock.findPreference("pref_enable_dock_icon_text");
        Preference textSize = dock.findPreference("pref_custom_dock_icon_text_size");
        // While the custom text colour is off, both the label switch and the text size are
        // disabled.
        assertFalse(labels.isEnabled() || textSize.isEnabled());
        // Turning on the custom colour enables the label switch but not the text size; turning the
        // labels on then enables the text size.
        dock.findPreference("pref_enable_custom_dock_icon_text_color").performClick();
        assertTrue(labels.isEnabled() && !textSize.isEnabled());
        labels.performClick();
        assertTrue(textSize.isEnabled());
        Preference toggle = dock.findPreference("pref_custom_dock_icon_text_color_toggle");
        toggle.performClick();
        Preference color = dock.findPreference("pref_custom_dock_icon_text_color");
        // The colour starts as white.
        assertEquals("#FFFFFF", summary(color));
        color.performClick();
        // With green and blue set to 0, only red keeps its starting 255. Confirming gives #FF0000,
        // stored as the opaque int 0xFFFF0000.
        for (int id : new int[]{R.id.color_green, R.id.color_blue}) {
            ((SeekBar) ShadowDialog.getLatestDialog().findViewById(id)).setProgress(0);
        }
        ok();
        assertEquals("#FF0000", summary(color));
        assertEquals(0xFFFF0000, App.getPrefs().getInt("pref_custom_dock_icon_text_color", 0));
        toggle.performClick();
        // Turning the toggle off takes the colour entry off the screen rather than just disabling
        // it.
        assertNull(dock.findPreference("pref_custom_dock_icon_text_color"));
        // Writing the preference directly, not clicking, is enough for the switch to show the
        // change.
        App.getPrefs().edit().putBoolean("pref_enable_dock_icon_text", false).apply();
        assertFalse(labels.isChecked());

        FolderIconographyFragment folder = open(FolderIconographyFragment.class);
        // The default folder text size matches the launcher's folderChildIconSizePx.
        assertEquals(launcher.getDeviceProfile().folderChildIconSizePx,
                value(folder, "pref_custom_folder_icon_text_size"));
        IconographyPrefsFragment drawer = open(IconographyPrefsFragment.class);
        drawer.findPreference("pref_enable_custom_icon_text_color").performClick();
        assertTrue(drawer.findPreference("pref_custom_icon_size").isEnabled());
        assertFalse(drawer.findPreference("pref_enable_icon_multiple_lines").isEnabled());
    }

    static String sizes(GridPreferencesFragment g) {
        return summary(g.desktopPreview) + " " + summary(g.drawerPreview) + " " + summary(g.dockPreview);
    }

    @Test
    public void gridPreviewsFollowSizes() {
        // Written before the page opens, so the page reads 7 desktop rows when it starts.
        App.getPrefs().edit().putInt("pref_desktop_rows", 7).apply();
        GridPreferencesFragment grid = open(GridPreferencesFragment.class);
        // The other counts are at their defaults of 5, and the dock shows a single row.
        assertEquals("7 × 5 5 × 5 1 × 5", sizes(grid));
        for (String key : new String[]{"pref_desktop_columns", "pref_drawer_rows", "pref_hotseat_columns"}) {
            SeekbarPreference bar = grid.findPreference(key);
            // Acts like a user drag: setValue runs only if the change listener accepts. Setting
            // desktop columns, drawer rows and dock columns to 4 changes one number in each
            // summary.
            if (bar.callChangeListener(4)) bar.setValue(4);
        }
        assertEquals("7 × 4 4 × 5 1 × 4", sizes(grid));
    }

    @Test
    public void drawerDividerBlurPermissionAndSubpages() {
        pay();
        DrawerSettingsFragment drawer = open(DrawerSettingsFragment.class);
        // The divider appears only once predictions are shown.
        assertNull(drawer.findPreference("app_search_prediction_divider"));
        drawer.findPreference("pref_show_predictions").performClick();
        assertNotNull(drawer.findPreference("app_search_prediction_divider"));
        drawer.mEnableBlurPref.performClick();
        // Without storage permission, the blur switch stays off and the settings activity requests
        // permission with the page's code 15724.
        assertFalse(drawer.mEnableBlurPref.isChecked());
        assertEquals(15724, shadowOf(settings).getLastRequestedPermission().requestCode);
        shadowOf(App.getInstance()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        // The grant comes from the shadow application; the result arrays are empty. With the grant
        // in place, the next click adds the blur-strength entry.
        settings.onRequestPermissionsResult(15724, new String[0], new int[0]);
        drawer.mEnableBlurPref.performClick();
        assertNotNull(drawer.findPreference("pages_drawer_blur_strength"));
        // Each subpage entry opens a different fragment, and Back returns to the same drawer
        // fragment instance.
        for (String key : new String[]{"pages_drawer_folders", "pages_drawer_tabs"}) {
            drawer.findPreference(key).performClick();
            idle();
            assertNotSame(drawer, settings.getCurrentFragment());
            settings.onBackPressed();
            idle();
            assertSame(drawer, settings.getCurrentFragment());
        }
    }

    /**
     * A bare PackageInfo is enough for the shadow package manager to list the package as
     * installed.
     */
    static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(App.getInstance().getPackageManager()).installPackage(info);
    }

    @Test
    public void integrationsFollowInstalledApps() {
        IntegrationsFragment page = open(IntegrationsFragment.class);
        // With neither package installed, opening the page shows no dialog. Enabling the minus-one
        // entry leaves it unchecked and shows a dialog instead.
        assertNull(ShadowDialog.getLatestDialog());
        page.minusOneEnabledPref.performClick();
        assertFalse(page.minusOneEnabledPref.isChecked());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(page.sesameInstallationPref.isVisible() && !page.sesameSearchPref.isEnabled());

        install("com.google.android.googlequicksearchbox");
        install("ninja.sesame.app.edge");
        // Clearing the preferences makes the next open behave like a first visit now that both
        // packages are installed.
        App.getPrefs().edit().clear().commit();
        open(IntegrationsFragment.class);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        open(IntegrationsFragment.class);
        // After the prompt is declined, reopening shows no new dialog, and the home-down action
        // stays unset.
        assertSame(prompt, ShadowDialog.getLatestDialog());
        assertNull(App.getPrefs().getString("pref_home_down_action", null));

        App.getPrefs().edit().clear().commit();
        page = open(IntegrationsFragment.class);
        ok();
        // Accepting the prompt sets the home-down action. After that, enabling minus-one enables
        // its theme entry, and the install entry gives way to the search entry.
        assertEquals("sesame_search", App.getPrefs().getString("pref_home_down_action", null));
        assertFalse(page.minusOneThemePref.isEnabled());
        page.minusOneEnabledPref.performClick();
        assertTrue(page.minusOneThemePref.isEnabled());
        assertTrue(!page.sesameInstallationPref.isVisible() && page.sesameSearchPref.isEnabled());
    }

    @Test
    public void proKeysLockedWithoutPurchase() {
        // Each row pairs a page class with the array of pro keys it guards.
        Object[][] pages = {
                {DockIconographyFragment.class, DockIconographyFragment.DOCK_TEXT_PREFERENCE_KEYS},
                {FolderIconographyFragment.class, FolderIconographyFragment.FOLDER_ICON_TEXT_KEYS},
                {IconographyPrefsFragment.class, IconographyPrefsFragment.proPreferenceKeys},
                {DrawerSettingsFragment.class, DrawerSettingsFragment.sDrawerPrefs}};
        for (Object[] page : pages) {
            PreferenceFragmentCompat f = open((Class<? extends PreferenceFragmentCompat>) page[0]);
            for (String key : (String[]) page[1]) {
                Preference p = f.findPreference(key);
                // Keys not present on the page are skipped. A false return means the page's
                // listener refused the change without a purchase.
                if (p != null) assertFalse(key, p.callChangeListener(true));
            }
        }
    }
}
