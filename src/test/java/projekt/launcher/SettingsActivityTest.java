/*
 * Holds helpers that other settings tests import statically, plus one test that walks the main
 * settings page. Pages and dialogs change through work posted to the main looper, so the helpers
 * drain that looper after each click before reading the current fragment or the latest dialog. The
 * test clicks every main-page entry in turn: entries with an intent must start that component, the
 * others must open their fragment, and back must return to the main page before the next entry.
 */
package projekt.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import com.android.launcher3.Launcher;
import com.android.vending.billing.BillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import projekt.launcher.activities.SettingsActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    public static void idle() {
        // Fragment transactions and dialog clicks are posted; without draining, getCurrentFragment
        // would still return the previous page.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Records the pro purchase, as only a test may. */
    public static void pay() {
        // The JSON names only the product id; the signature string is passed as given.
        BillingService.addOwnedPurchase("{\"productId\":\"launcher_pro\"}", "sig");
    }

    /** Opens a page from the settings host's first page, as a user does. */
    public static <T extends Fragment> T open(SettingsActivity activity, Class<T> page) {
        idle();
        PreferenceScreen main = ((PreferenceFragmentCompat) activity.getCurrentFragment()).getPreferenceScreen();
        for (int i = 0; i < main.getPreferenceCount(); i++) {
            // Every entry whose fragment attribute equals the page's class name is clicked.
            if (page.getName().equals(main.getPreference(i).getFragment())) main.getPreference(i).performClick();
        }
        idle();
        // If no entry matched, the current page is not a T and cast throws ClassCastException.
        return page.cast(activity.getCurrentFragment());
    }

    /** Picks the value in the list preference's dialog. */
    public static ListPreference choose(PreferenceFragmentCompat f, String key, String value) {
        ListPreference pref = f.findPreference(key);
        pref.performClick();
        idle();
        // The dialog lists the entries in the order of the preference's values, so the value's
        // index is also its row.
        int i = pref.findIndexOfValue(value);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, i, i);
        idle();
        return pref;
    }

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
            // getIntent is read after the click; entries without one are expected to show a
            // fragment page.
            if (entry.getIntent() != null) {
                // An entry with an intent starts its activity instead of opening a page
                assertEquals(entry.getIntent().getComponent(), shadowOf(activity).getNextStartedActivity().getComponent());
                continue;
            }
            Fragment shown = activity.getCurrentFragment();
            // The shown fragment's class name must match the entry's fragment attribute.
            assertEquals(entry.getFragment(), shown.getClass().getName());
            // Back pops the page so the next loop pass clicks from the main page again.
            activity.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.getCurrentFragment() instanceof SettingsActivity.MainFragment);
        }
    }
}
