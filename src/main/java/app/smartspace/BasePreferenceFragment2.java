package app.smartspace;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.PreferenceFragmentCompat;

/**
 * A settings page holding a preference list.
 */
public abstract class BasePreferenceFragment2 extends PreferenceFragmentCompat {

    public View fragmentView;
    public ViewGroup listContainer;
    public boolean feedInitialized;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = super.onCreateView(inflater, container, savedInstanceState);
        listContainer = fragmentView.findViewById(android.R.id.list_container);
        listContainer.post(new FocusableViewRunnable(this));
        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshPreferenceStates();
    }

    /**
     * Brings the preferences in line with what may have changed while the page was away.
     */
    public void refreshPreferenceStates() {
    }
}
