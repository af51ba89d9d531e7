/*
 * Builds the drawer settings screen from a preference resource and keeps its optional rows in step
 * with their switches. Turning predictions on or off adds or removes the divider row, and turning
 * blur on or off adds or removes the strength bar, both inside the drawer category. Blur also
 * depends on storage permission: updateBlurState picks the blur summary and the switch listener
 * from the current permission, and a permission result with the matching request code runs it
 * again. Two rows open child fragments on the back stack.
 */
package app.smartspace;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.SwitchPreference;

import com.android.launcher3.Utilities;
import com.android.launcher3.util.UiThreadHelper;

import projekt.launcher.App;
import projekt.launcher.R;
import projekt.launcher.activities.SettingsActivity;
import projekt.launcher.views.SeekbarExpandedPreference;

/**
 * A {@link BasePreferenceFragment} to display settings
 * for drawer page, i.e. blur, folders, and tabs.
 */
public class DrawerSettingsFragment
        extends BasePreferenceFragment {

    /**
     * Keys of the rows passed to Utilities.setPreferencePro at the end of onCreatePreferences.
     */
    public static final String[] sDrawerPrefs = {
            "pref_show_predictions",
            "pages_drawer_folders",
            "pages_drawer_tabs",
    };

    public PreferenceCategory mDrawer;
    public SwitchPreference mEnableBlurPref;
    public SeekbarExpandedPreference mBlurStrengthPref;

    /**
     * Read once in onCreatePreferences and applied to the blur switch again on every onResume.
     */
    public boolean mBlurDisabled;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 15724 is the request code that updateBlurState's listener sends, so only that request
        // refreshes things; the grant results are not read because updateBlurState checks
        // permission itself.
        if (requestCode == 15724) {
            updateBlurState();
        }
    }

    @Override
    public void onCreatePreferences(
            Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.interface_drawer_prefs);
        Context context = getContext();
        mBlurDisabled = UiThreadHelper.isBlurDisabled(context);
        mDrawer = findPreference("drawer");

        // Hide the app search prediction divider preference if predictions are disabled
        ListPreference divider = findPreference("app_search_prediction_divider");
        SwitchPreference showPredictionsPref = findPreference("pref_show_predictions");
        // Returning true lets the switch store the new value while the divider follows it; the
        // block below sets the starting state from the saved value.
        showPredictionsPref.setOnPreferenceChangeListener((preference, newValue) -> {
            if (((Boolean) newValue)) {
                mDrawer.addPreference(divider);
            } else {
                mDrawer.removePreference(divider);
            }
            return true;
        });
        if (showPredictionsPref.isChecked()) {
            mDrawer.addPreference(divider);
        } else {
            mDrawer.removePreference(divider);
        }

        // Set the blur strength bar to the saved value
        mBlurStrengthPref = findPreference("pages_drawer_blur_strength");
        // Falls back to 50 when no strength has been saved.
        mBlurStrengthPref.setValue(App.getPrefs()
                .getInt("pages_drawer_blur_strength", 50));

        // hide strength bar if blur isn't enabled
        mEnableBlurPref = findPreference("pages_enable_drawer_blur");
        mEnableBlurPref.setEnabled(!mBlurDisabled);
        // updateBlurState later replaces this listener with one that toggles the bar only when
        // storage permission is held.
        mEnableBlurPref.setOnPreferenceChangeListener((preference, newValue) -> {
            if (((Boolean) newValue)) {
                mDrawer.addPreference(mBlurStrengthPref);
            } else {
                mDrawer.removePreference(mBlurStrengthPref);
            }
            return true;
        });
        // The strength bar shows only when the switch is both usable and on.
        if (mEnableBlurPref.isEnabled() && mEnableBlurPref.isChecked()) {
            mDrawer.addPreference(mBlurStrengthPref);
        } else {
            mDrawer.removePreference(mBlurStrengthPref);
        }

        // update value for blurOption based on permissions
        if (!UiThreadHelper.hasStoragePermission()) {
            // Without storage permission the switch is forced off, so a saved "on" never shows,
            // nor does its strength bar.
            mEnableBlurPref.setChecked(false);
            mDrawer.removePreference(mBlurStrengthPref);
        }

        // Must run after mEnableBlurPref and mBlurStrengthPref are found, because it sets their
        // summary and listener.
        updateBlurState();

        // Open the drawer folders and tabs pages on click
        findPreference("pages_drawer_folders")
                .setOnPreferenceClickListener(unused -> {
                    String tag = DrawerFoldersFragment.class.getName();
                    FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
                    // The same fade animators serve for enter, exit, pop enter and pop exit.
                    transaction.setCustomAnimations(
                            R.animator.fade_in, R.animator.fade_out,
                            R.animator.fade_in, R.animator.fade_out);
                    transaction.replace(R.id.container, new DrawerFoldersFragment(), tag);
                    // Adding the transaction to the back stack lets Back return to this screen.
                    transaction.addToBackStack(tag);
                    transaction.commit();
                    return false;
                });
        findPreference("pages_drawer_tabs")
                .setOnPreferenceClickListener(unused -> {
                    String tag = DrawerTabsFragment.class.getName();
                    FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
                    transaction.setCustomAnimations(
                            R.animator.fade_in, R.animator.fade_out,
                            R.animator.fade_in, R.animator.fade_out);
                    transaction.replace(R.id.container, new DrawerTabsFragment(), tag);
                    transaction.addToBackStack(tag);
                    transaction.commit();
                    return false;
                });

        // Set all the pro listeners
        for (String key : sDrawerPrefs) {
            Preference p = findPreference(key);
            // Whether a row counts as pro comes from comparing isProApp() with a fixed value.
            Utilities.setPreferencePro(getActivity(), p,
                    Utilities.isProApp() == 57895187);
        }
    }

    public final void updateBlurSummary(int strRes) {
        // Gives the chosen text, a period and a blank line, then the limitations text and a
        // period.
        String summary = getString(strRes) + ".\n\n";
        summary += getString(R.string.pages_blur_limitations_lwp) + ".";
        mEnableBlurPref.setSummary(summary);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the enabled state again each time the screen resumes.
        mEnableBlurPref.setEnabled(!mBlurDisabled);
    }

    public final void updateBlurState() {
        Preference.OnPreferenceChangeListener l;

        if (UiThreadHelper.hasStoragePermission()) {
            updateBlurSummary(R.string.pages_enable_drawer_blur_summary);
            l = (preference, newValue) -> {
                if (((Boolean) newValue)) {
                    mDrawer.addPreference(mBlurStrengthPref);
                } else {
                    mDrawer.removePreference(mBlurStrengthPref);
                }
                return true;
            };
        } else {
            updateBlurSummary(R.string.pages_blur_permission);
            // Without permission, toggling asks for both storage permissions under 15724 and
            // leaves the stored value alone until onRequestPermissionsResult runs this method
            // again.
            l = (preference, newValue) -> {
                // Request external storage permission when toggled
                ((SettingsActivity) getActivity())
                        .requestAppPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 15724);
                return false; // we don't want to set the switch just yet
            };
        }
        // Replaces whatever listener was set before, including the one from onCreatePreferences.
        mEnableBlurPref.setOnPreferenceChangeListener(l);
    }
}
