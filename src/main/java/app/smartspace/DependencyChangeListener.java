/*
 * Keeps the custom switch in step with a changed value, then has the page update its dependent
 * preferences. The fragment's runtime type picks the method. Dock and folder pages use
 * updateDependencies. Any other page goes to syncDependentPreferences. Each call gets the seven
 * preferences fixed at construction and the colour preference the page holds.
 */
package app.smartspace;

import androidx.preference.Preference;
import androidx.preference.SwitchPreference;

import projekt.launcher.views.SeekbarPreference;

/**
 * Listens on an iconography page's custom switch: applies the new value to it, then lets the page
 * update which of its preferences are enabled.
 */
public class DependencyChangeListener implements Preference.OnPreferenceChangeListener {
    public final BasePreferenceFragment fragment;
    public final SwitchPreference textSwitch;
    public final SwitchPreference customSwitch;
    public final SeekbarPreference firstSize;
    public final SeekbarPreference secondSize;
    public final Preference extraPref;
    public final SwitchPreference colorToggle;

    public DependencyChangeListener(BasePreferenceFragment fragment, SwitchPreference textSwitch,
            SwitchPreference customSwitch, SeekbarPreference firstSize, SeekbarPreference secondSize,
            Preference extraPref, SwitchPreference colorToggle) {
        this.fragment = fragment;
        this.textSwitch = textSwitch;
        this.customSwitch = customSwitch;
        this.firstSize = firstSize;
        this.secondSize = secondSize;
        this.extraPref = extraPref;
        this.colorToggle = colorToggle;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // This runs before the page update so the page sees the new checked state. newValue must
        // be a non-null Boolean, or the cast or unboxing throws.
        customSwitch.setChecked((Boolean) newValue);
        if (fragment instanceof DockIconographyFragment) {
            DockIconographyFragment dock = (DockIconographyFragment) fragment;
            // Only the dock page gets extraPref cast to SwitchPreference, so on that page it must
            // be one. The page's return value becomes this listener's result and decides whether
            // the change is stored.
            return dock.updateDependencies(textSwitch, customSwitch, firstSize, secondSize,
                    (SwitchPreference) extraPref, colorToggle, dock.textColorPicker);
        }
        if (fragment instanceof FolderIconographyFragment) {
            FolderIconographyFragment folder = (FolderIconographyFragment) fragment;
            return folder.updateDependencies(textSwitch, customSwitch, firstSize, secondSize,
                    extraPref, colorToggle, folder.textColorPreference);
        }
        // A fragment that is neither dock nor folder must be an IconographyPrefsFragment, or this
        // cast throws ClassCastException.
        IconographyPrefsFragment drawer = (IconographyPrefsFragment) fragment;
        return drawer.syncDependentPreferences(textSwitch, customSwitch, firstSize, secondSize,
                extraPref, colorToggle, drawer.iconTextColorPreference);
    }
}
