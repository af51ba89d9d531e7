/*
 * Builds the dock icon settings screen from XML, loads stored values into its controls, and keeps
 * their enabled states and the text colour picker's visibility consistent. onCreatePreferences
 * finds the preferences, wires their listeners and applies the starting state, then registers the
 * fragment for shared-preference changes. A picked colour arrives under the picker's dialog tag,
 * which onSharedPreferenceChanged matches before setTextColor copies it to the real colour key and
 * the picker summary. The master switch's changes go to a DependencyChangeListener built from the
 * same preferences that updateDependencies takes, and updateDependencies applies the same enable
 * rules as the end of onCreatePreferences.
 */
package app.smartspace;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.SwitchPreference;

import com.android.launcher3.Utilities;

import projekt.launcher.App;
import projekt.launcher.R;
import projekt.launcher.views.ColorPickerPreference;
import projekt.launcher.views.SeekbarPreference;

public class DockIconographyFragment extends BasePreferenceFragment {

    public static final String[] DOCK_TEXT_PREFERENCE_KEYS = new String[] {
            "pref_enable_dock_icon_text",
            "pref_custom_dock_icon_text_size",
            "pref_custom_dock_icon_text_color",
            "pref_custom_dock_icon_text_color_toggle",
            "pref_enable_icon_text_shadow_dock"
    };

    public ColorPickerPreference textColorPicker;

    public final SharedPreferences prefs = App.getPrefs();

    public void setTextColor(int color) {
        // Expects eight hex digits, so the top byte must be non-zero: Color.WHITE gives
        // "FFFFFFFF", and dropping the alpha pair leaves "#FFFFFF".
        String hexColor = Integer.toHexString(color).toUpperCase();
        textColorPicker.setSummary("#"+hexColor.substring(2));
        textColorPicker.setColor(color);
        // This key differs from the dialog-tag key, so the write does not match the check in
        // onSharedPreferenceChanged again.
        prefs.edit().putInt("pref_custom_dock_icon_text_color", color).apply();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        super.onSharedPreferenceChanged(prefs, key);
        // The colour picker stores its choice under its dialog tag.
        if ((BasePreferenceFragment.class.getSimpleName() + "|dock_icon_text_color").equals(key)) {
            // White is used if the tag key holds no colour.
            setTextColor(prefs.getInt(key, Color.WHITE));
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.dock_iconography_fragment);
        textColorPicker = findPreference("pref_custom_dock_icon_text_color");
        // Returning false leaves the click unmarked as handled.
        textColorPicker.setOnPreferenceClickListener(preference -> {
            final ColorPickerConfig colorConfig = new ColorPickerConfig(getContext(), R.string.iconography_drawer_text_color_picker);
			colorConfig.titleResId = R.string.iconography_drawer_text_color_picker;
            colorConfig.alphaEnabled = false;
            colorConfig.setColor(prefs.getInt("pref_custom_dock_icon_text_color", Color.WHITE));
            colorConfig.showPreview = false;
            // Must equal the key compared in onSharedPreferenceChanged, or picked colours are
            // never applied.
            colorConfig.dialogTag = BasePreferenceFragment.class.getSimpleName() + "|dock_icon_text_color";
            colorConfig.setActivity(getActivity());
            return false;
        });
		// Also writes the value back, so a first visit stores white under the colour key.
		setTextColor(prefs.getInt("pref_custom_dock_icon_text_color", Color.WHITE));
		
		PreferenceCategory category=findPreference("dock_icon");
		SwitchPreference colorToggle = findPreference("pref_custom_dock_icon_text_color_toggle");
		// The picker is shown only while the toggle is on; returning true accepts the new value.
		colorToggle.setOnPreferenceChangeListener((preference,newValue) -> {
		    if((boolean)newValue){
		    	category.addPreference(textColorPicker);
		    	textColorPicker.setEnabled(true);
			}else{
			    category.removePreference(textColorPicker);
			}
			return true;
		});
		
		// Initial visibility follows the stored toggle, which defaults to off and hides the
		// picker.
		if (prefs.getBoolean("pref_custom_dock_icon_text_color_toggle", false)) {
			category.addPreference(textColorPicker);
		} else {
			category.removePreference(textColorPicker);
		}
		SeekbarPreference iconSizePref = findPreference("pref_custom_dock_icon_size");
		// Stored sizes default to 100 for icons and 12 for text.
		iconSizePref.setValue(prefs.getInt("pref_custom_dock_icon_size", 100));
        SeekbarPreference textSizePref = findPreference("pref_custom_dock_icon_text_size");
        textSizePref.setValue(prefs.getInt("pref_custom_dock_icon_text_size", 12));
        SwitchPreference shadowPref = findPreference("pref_enable_icon_text_shadow_dock");
        
        SwitchPreference iconTextPref = findPreference("pref_enable_dock_icon_text");
        iconTextPref.setOnPreferenceClickListener(
                preference -> {
                    textColorPicker.setEnabled(iconTextPref.isChecked());
                    textSizePref.setEnabled(iconTextPref.isChecked());
                    shadowPref.setEnabled(iconTextPref.isChecked());
					colorToggle.setEnabled(iconTextPref.isChecked());
                    if(textColorPicker != null){
					    textColorPicker.setEnabled(iconTextPref.isChecked());
					}
					return false;
                });
        SwitchPreference pref = findPreference("pref_enable_custom_dock_icon_text_color");
        DependencyChangeListener listener = new DependencyChangeListener(this, iconTextPref, pref, textSizePref, iconSizePref, shadowPref, colorToggle);
        pref.setOnPreferenceChangeListener(listener);
        // Starting state: the picker, text size, shadow and colour toggle need both the master
        // switch and the icon text switch on, while the icon text switch and icon size need only
        // the master switch.
        textColorPicker.setEnabled(iconTextPref.isChecked() && pref.isChecked());
        textSizePref.setEnabled(iconTextPref.isChecked() && pref.isChecked());
        iconTextPref.setEnabled(pref.isChecked());
        iconSizePref.setEnabled(pref.isChecked());
        shadowPref.setEnabled(iconTextPref.isChecked() && pref.isChecked());
        colorToggle.setEnabled(pref.isChecked() && iconTextPref.isChecked());
        if(textColorPicker != null){
            textColorPicker.setEnabled(pref.isChecked() && iconTextPref.isChecked());
        }
        // Registered after textColorPicker is assigned, so setTextColor never runs on a null
        // picker from this callback.
        prefs.registerOnSharedPreferenceChangeListener(this);
        // Lock these preferences unless the pro check passes
        for (String key : DOCK_TEXT_PREFERENCE_KEYS) {
            // Keys absent from the inflated XML return null and are skipped.
            Preference preference = findPreference(key);
            if (preference != null) {
                Utilities.setPreferencePro(getActivity(), preference, Utilities.isProApp() == 57895187);
            }
        }
    }

    /**
     * Recomputes the enable rules from the current checked states; the last parameter is unused
     * and the result is always false.
     */
    public boolean updateDependencies(SwitchPreference iconTextPref,SwitchPreference enablePref,SeekbarPreference textSizePref,SeekbarPreference iconSizePref,SwitchPreference shadowPref,SwitchPreference colorTogglePref,Preference preference) {
        textColorPicker.setEnabled(iconTextPref.isChecked() && enablePref.isChecked());
        textSizePref.setEnabled(iconTextPref.isChecked() && enablePref.isChecked());
        iconTextPref.setEnabled(enablePref.isChecked());
        iconSizePref.setEnabled(enablePref.isChecked());
        shadowPref.setEnabled(iconTextPref.isChecked() && enablePref.isChecked());
        colorTogglePref.setEnabled(enablePref.isChecked() && iconTextPref.isChecked());
		if (textColorPicker != null) {
            textColorPicker.setEnabled(enablePref.isChecked() && iconTextPref.isChecked());
		}
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // A null bundle is replaced so the class name can still be stored before the superclass
        // call.
        if(outState==null){
			outState = new Bundle();
		}
        // Records the concrete fragment's simple name under "bundle_extending_class".
        outState.putString("bundle_extending_class", DockIconographyFragment.class.getSimpleName());
        super.onSaveInstanceState(outState);
    }
}
