package app.smartspace;

import androidx.fragment.app.Fragment;

/**
 * A settings page that is not a preference list.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Set when the page must be rebuilt on the next SettingsActivity.refreshSettings().
     */
    public boolean settingsChanged;

    /**
     * Called when the page is shown again in the settings host.
     */
    public void onPageSelected() {
    }

    public void onTabReselected() {
    }
}
