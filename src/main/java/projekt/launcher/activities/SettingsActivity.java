package projekt.launcher.activities;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import app.smartspace.BaseFragment;
import app.smartspace.BasePreferenceFragment2;
import app.smartspace.SettingsParcelKey;
import common.BaseActivity;

import projekt.launcher.App;
import projekt.launcher.R;

/**
 * Hosts the settings pages in R.id.container; the first page lists the settings screens.
 */
public class SettingsActivity extends BaseActivity
        implements PreferenceFragmentCompat.OnPreferenceStartFragmentCallback {

    public SettingsParcelKey settingsBar;

    /**
     * Shows the fragment in the container. A root page replaces the stack; any other goes on the
     * back stack, so Back returns to the page before it.
     */
    public static void openFragment(SettingsActivity activity, Fragment fragment, boolean asRoot) {
        FragmentManager fm = activity.getSupportFragmentManager();
        String tag = fragment.getClass().getName();
        androidx.fragment.app.FragmentTransaction transaction = fm.beginTransaction()
                .setCustomAnimations(R.animator.fade_in, R.animator.fade_out,
                        R.animator.fade_in, R.animator.fade_out)
                .replace(R.id.container, fragment, tag);
        if (!asRoot) transaction.addToBackStack(tag);
        transaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        View bar = findViewById(R.id.action_bar_container);
        settingsBar = bar == null ? null : new SettingsParcelKey(bar);
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            Fragment current = getCurrentFragment();
            if (current instanceof BaseFragment) ((BaseFragment) current).onPageSelected();
        });
        if (savedInstanceState == null) {
            openFragment(this, new MainFragment(), true);
        }
    }

    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.container);
    }

    public SettingsParcelKey getSettingsBar() {
        return settingsBar;
    }

    public void refreshSettings() {
        refreshSettings(false);
    }

    /**
     * Brings the shown page up to date: a preference page refreshes its states, any other page is
     * rebuilt when its settings changed or when forced.
     */
    public void refreshSettings(boolean force) {
        Fragment current = getCurrentFragment();
        if (current instanceof BasePreferenceFragment2) {
            ((BasePreferenceFragment2) current).refreshPreferenceStates();
        } else if (current instanceof BaseFragment && (force || ((BaseFragment) current).settingsChanged)) {
            ((BaseFragment) current).settingsChanged = false;
            getSupportFragmentManager().beginTransaction().detach(current).attach(current).commit();
        }
    }

    /**
     * Asks for the permissions; the result goes to the page shown then.
     */
    public void requestAppPermissions(String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Fragment current = getCurrentFragment();
        if (current != null) current.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onPreferenceStartFragment(PreferenceFragmentCompat caller, Preference pref) {
        Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                .instantiate(getClassLoader(), pref.getFragment());
        // A page learns whether this is its first opening since install.
        Bundle args = new Bundle(pref.getExtras());
        String opened = "opened_" + pref.getFragment();
        args.putBoolean("first_run", !App.getPrefs().getBoolean(opened, false));
        App.getPrefs().edit().putBoolean(opened, true).apply();
        fragment.setArguments(args);
        openFragment(this, fragment, false);
        return true;
    }

    /**
     * The first page: one entry per settings screen.
     */
    public static class MainFragment extends BasePreferenceFragment2 {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            addPreferencesFromResource(R.xml.settings_main);
        }
    }
}
