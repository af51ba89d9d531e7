/*
 * Builds the app-drawer iconography settings screen from XML and keeps its controls in step with
 * the stored preferences. onCreatePreferences seeds the seekbars and text colour from
 * SharedPreferences, wires the click and change listeners, sets enabled states from the
 * custom-text switch and the label switch, and only then registers for preference changes. A
 * chosen colour comes back as a change to the dialog-tag key. onSharedPreferenceChanged hands it
 * to setIconTextColor, which updates the summary and swatch and stores it under
 * pref_custom_icon_text_color.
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

public class IconographyPrefsFragment extends BasePreferenceFragment {
    /**
     * Read for every initial value and written by setIconTextColor.
     */
    public final SharedPreferences prefs = App.getPrefs();
    /**
     * Assigned in onCreatePreferences. It must be set before setIconTextColor or
     * syncDependentPreferences runs, since both dereference it.
     */
    public ColorPickerPreference iconTextColorPreference;
    /**
     * Passed to setPreferencePro at the end of onCreatePreferences. A key not found on this screen
     * is skipped.
     */
    public static final String[] proPreferenceKeys = {
            "pref_enable_app_drawer_label_label",
             "pref_custom_icon_text_size",
             "pref_custom_icon_text_color",
            "pref_custom_icon_text_color_toggle",
            "pref_enable_icon_multiple_lines", 
    };
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.appdrawer_iconography_fragment);
        iconTextColorPreference = findPreference("pref_custom_icon_text_color");
        // Configures the picker with the stored colour, or white when none is stored, and with
        // presets and alpha turned off.
        iconTextColorPreference.setOnPreferenceClickListener(p -> {
            ColorPickerConfig config = new ColorPickerConfig(getContext(),
                    R.string.iconography_drawer_text_color_picker);
            config.titleResId = R.string.iconography_drawer_text_color_picker;
            config.showPresets = false;
            config.setColor(prefs.getInt("pref_custom_icon_text_color", Color.WHITE));
            config.alphaEnabled = false;
            // This tag is the same string onSharedPreferenceChanged compares keys against, so
            // changing one requires changing the other.
            config.dialogTag = BasePreferenceFragment.class.getSimpleName() + "|app_drawer_icon_text_color";
            config.setActivity(getActivity());
            return false;
        });
        // Runs before the change listener is registered below, so the initial summary and swatch
        // come straight from the stored colour.
        setIconTextColor(prefs.getInt("pref_custom_icon_text_color", Color.WHITE));
        var colorExperimentCategory = (PreferenceCategory) findPreference("drawer_icon");
        SwitchPreference colorToggle = (SwitchPreference) findPreference("pref_custom_icon_text_color_toggle");
        // Adds the colour row to the drawer_icon category while the toggle is on and removes it
        // while it is off. Returning true lets the new value be saved.
        colorToggle.setOnPreferenceChangeListener((preference, o) -> {
            if ((boolean) o) {
                colorExperimentCategory.addPreference(iconTextColorPreference);
                iconTextColorPreference.setEnabled(true);
            } else {
                colorExperimentCategory.removePreference(iconTextColorPreference);
            }
            return true;
        });
        // Mirrors the saved toggle when the screen is built. With nothing stored, the default of
        // false hides the colour row.
        if (prefs.getBoolean("pref_custom_icon_text_color_toggle", false)) {
            colorExperimentCategory.addPreference(iconTextColorPreference);
        } else {

            colorExperimentCategory.removePreference(iconTextColorPreference);
        }

        var iconScalePreference = (SeekbarPreference)
                findPreference("pref_custom_icon_size");
        // With nothing stored, the icon size defaults to 100 and the text size to 12.
        iconScalePreference.setValue(prefs.getInt("pref_custom_icon_size", 100));

        var appDrawerTextSizePreference = (SeekbarPreference)
                findPreference("pref_custom_icon_text_size");
        appDrawerTextSizePreference.setValue(prefs.getInt("pref_custom_icon_text_size", 12));

        var appDrawerMultiLinesPreference =
                findPreference("pref_enable_icon_multiple_lines");
        var appDrawerEnableLabelSwitch = (SwitchPreference) findPreference("pref_enable_app_drawer_label_label");
        // Sets the text-related controls from this switch's checked state alone, without looking
        // at the custom-text switch.
        appDrawerEnableLabelSwitch.setOnPreferenceClickListener(p -> {

            iconTextColorPreference.setEnabled(appDrawerEnableLabelSwitch.isChecked());
                appDrawerTextSizePreference.setEnabled(appDrawerEnableLabelSwitch.isChecked());
                appDrawerMultiLinesPreference.setEnabled(appDrawerEnableLabelSwitch.isChecked());
                colorToggle.setEnabled(appDrawerEnableLabelSwitch.isChecked());
	    if (iconTextColorPreference != null) {
                iconTextColorPreference.setEnabled(appDrawerEnableLabelSwitch.isChecked());
            }
            return false;
        });
        var appDrawerCustomIconTextColorSwitch =
                (SwitchPreference) findPreference("pref_enable_custom_icon_text_color");
        // Built with this fragment and the same controls that syncDependentPreferences takes,
        // apart from the colour preference.
        appDrawerCustomIconTextColorSwitch.setOnPreferenceChangeListener(
                new DependencyChangeListener(
                        this,
                        appDrawerEnableLabelSwitch,
                        appDrawerCustomIconTextColorSwitch,
                        iconScalePreference,
                        appDrawerTextSizePreference,
                        appDrawerMultiLinesPreference,
                        colorToggle
                ));
        // The custom-text switch alone gates the label switch and the icon scale. The text size,
        // multi-line, colour toggle and colour need both switches. Example: custom on and label
        // off leaves the label switch and scale enabled and the other four disabled.
        appDrawerEnableLabelSwitch.setEnabled(appDrawerCustomIconTextColorSwitch.isChecked());
        iconScalePreference.setEnabled(appDrawerCustomIconTextColorSwitch.isChecked());
	iconTextColorPreference.setEnabled(appDrawerEnableLabelSwitch.isChecked() && appDrawerCustomIconTextColorSwitch.isChecked());
        appDrawerTextSizePreference.setEnabled(
                appDrawerEnableLabelSwitch.isChecked() && appDrawerCustomIconTextColorSwitch.isChecked());
        appDrawerMultiLinesPreference.setEnabled(
                appDrawerEnableLabelSwitch.isChecked() && appDrawerCustomIconTextColorSwitch.isChecked());
        colorToggle.setEnabled(
                appDrawerCustomIconTextColorSwitch.isChecked() && appDrawerEnableLabelSwitch.isChecked());
        if (iconTextColorPreference != null) {
            iconTextColorPreference.setEnabled(
                    appDrawerCustomIconTextColorSwitch.isChecked() && appDrawerEnableLabelSwitch.isChecked());
        }

        // From here on, onSharedPreferenceChanged receives the picker's result.
        prefs.registerOnSharedPreferenceChangeListener(this);

        // Apply the pro state to each listed preference
        for (String key : proPreferenceKeys) {
            // findPreference returns null for keys missing from the loaded XML, which the check
            // skips.
            Preference temp = findPreference(key);
            if (temp != null) {
                Utilities.setPreferencePro(getActivity(), temp, Utilities.isProApp() ==
                        57895187);
            }
        }
    }

     // Enables the dependent preferences according to the states of the two switches
     public boolean syncDependentPreferences(
            SwitchPreference enableAppIconText, SwitchPreference enableAppIconIndividualText,
            SeekbarPreference iconScalePref, SeekbarPreference appDrawerTextSizePreference,
            Preference appDrawerMultiLinesPreference, SwitchPreference colorToggle,
            Preference iconTextColorPreference) {

        // Both values are read before any setEnabled call below.
        boolean enableCustomIconText = enableAppIconText.isChecked();
        boolean enableCustomIconIndividualText = enableAppIconIndividualText.isChecked();

        // The individual-text switch alone decides the label switch and the icon scale.
        enableAppIconText.setEnabled(enableCustomIconIndividualText);
        iconScalePref.setEnabled(enableCustomIconIndividualText);

        // True only when both switches are checked. Example: individual on and text off gives
        // false, which disables the colour, text size, multi-line and toggle controls.
        var enableCustomIconLabel =
                enableCustomIconIndividualText && enableCustomIconText;
        // Uses the field, not the parameter of the same name.
        this.iconTextColorPreference.setEnabled(enableCustomIconLabel);
        appDrawerTextSizePreference.setEnabled(enableCustomIconLabel);
        appDrawerMultiLinesPreference.setEnabled(enableCustomIconLabel);
        colorToggle.setEnabled(enableCustomIconText && enableCustomIconIndividualText);
        if (this.iconTextColorPreference != null) {
            this.iconTextColorPreference.setEnabled(enableCustomIconText && enableCustomIconIndividualText);
        }
        // Returns false on every path.
        return false;
    }

    /**
     * Drops the first two hex digits as the alpha byte. Example: 0xFF112233 gives "FF112233" and
     * then the summary "#112233", and white gives "#FFFFFF". The value is then saved with apply(),
     * which writes asynchronously.
     */
    public void setIconTextColor(int color) {
        final String colorHex =
                Integer.toHexString(color).toUpperCase();
        iconTextColorPreference.setSummary("#" + colorHex.substring(2));
        iconTextColorPreference.setColor(color);
        prefs.edit().putInt("pref_custom_icon_text_color", color).apply();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // The base handling runs first for every key.
        super.onSharedPreferenceChanged(prefs, key);
        // The colour picker stores its choice under its dialog tag.
        if ((BasePreferenceFragment.class.getSimpleName() + "|app_drawer_icon_text_color").equals(key)) {
            // Reads the int stored under the tag key, defaulting to white. setIconTextColor then
            // copies it to pref_custom_icon_text_color.
            setIconTextColor(prefs.getInt(key, Color.WHITE));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // A null bundle is replaced with a fresh one so the class name can still be written.
        if (outState == null) {
            outState = new Bundle();
        }
        // Records the simple name of the subclass that saved this state, under
        // bundle_extending_class.
        outState.putString("bundle_extending_class",
                IconographyPrefsFragment.class.getSimpleName());
        super.onSaveInstanceState(outState);
    }
}
