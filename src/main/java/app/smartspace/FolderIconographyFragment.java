/*
 * Builds the folder icon settings screen, keeping on-screen preferences and the shared store from
 * App.getPrefs() in step. The colour picker saves its choice under its dialog tag. The change
 * listener copies that value to the canonical text colour key through applyTextColor, which also
 * updates the summary swatch. Two switches control which items are enabled: the custom folder
 * tweaks switch gates everything, and the folder text switch additionally gates the text size,
 * colour and line options. A separate toggle adds or removes the colour row from its category.
 */
package app.smartspace;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.SwitchPreference;

import com.android.launcher3.LauncherAppState;
import com.android.launcher3.Utilities;

import projekt.launcher.App;
import projekt.launcher.R;
import projekt.launcher.views.ColorPickerPreference;
import projekt.launcher.views.SeekbarPreference;

/**
 * Folder iconography preference fragment
 */
public class FolderIconographyFragment extends BasePreferenceFragment {

    /**
     * Keys checked one by one at the end of onCreatePreferences. Any that exist on this screen are
     * passed to setPreferencePro.
     */
    public static final String[] FOLDER_ICON_TEXT_KEYS = new String[]{
            "pref_enable_folder_icon_text",
            "pref_custom_folder_icon_text_size",
            "pref_custom_folder_icon_text_color",
            "pref_custom_folder_icon_text_color_toggle"
    };

    /**
     * Shared store read and written throughout the fragment. Inside onSharedPreferenceChanged, the
     * parameter of the same name shadows it.
     */
    public final SharedPreferences prefs = App.getPrefs();

    /**
     * Assigned in onCreatePreferences. applyTextColor dereferences it without a check, so it must
     * only run after that assignment.
     */
    public ColorPickerPreference textColorPreference;

    /**
     * Shows the colour as hex without alpha, for example 0xFFFF0000 gives "FFFF0000", and
     * substring(2) leaves "#FF0000". Then stores the full int under the canonical key.
     */
    public void applyTextColor(int color) {
        String colorName = Integer.toHexString(color).toUpperCase();
        textColorPreference.setSummary("#" + colorName.substring(2));
        textColorPreference.setColor(color);
        prefs.edit().putInt("pref_custom_folder_icon_text_color", color).apply();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        super.onSharedPreferenceChanged(prefs, key);
        // The colour picker stores its choice under its dialog tag.
        if ((BasePreferenceFragment.class.getSimpleName() + "|folder_icon_text_color").equals(key)) {
            // Falls back to white when the tagged entry is missing, matching the other colour
            // defaults here.
            applyTextColor(prefs.getInt(key, Color.WHITE));
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.folder_iconography_fragment);
        textColorPreference = findPreference("pref_custom_folder_icon_text_color");
        // Opens the picker configured below. Returning false leaves the preference's own click
        // handling in place.
        textColorPreference.setOnPreferenceClickListener(pref -> {
            ColorPickerConfig config = new ColorPickerConfig(getContext(),
                    R.string.iconography_drawer_text_color_picker);

            config.titleResId = R.string.iconography_drawer_text_color_picker;
            config.alphaEnabled = false;
            config.setColor(prefs.getInt("pref_custom_folder_icon_text_color", Color.WHITE));
            config.showPresets = false;
            // This tag must match the key tested in onSharedPreferenceChanged, or picked colours
            // never reach the canonical key.
            config.dialogTag = BasePreferenceFragment.class.getSimpleName() + "|" + "folder_icon_text_color";
            config.setActivity(getActivity());
            return false;
        });
        // Runs at start so the summary shows the stored colour. It also writes that colour back,
        // or white if none was stored.
        applyTextColor(prefs.getInt("pref_custom_folder_icon_text_color", Color.WHITE));
        PreferenceCategory category = findPreference("folder_icon");
        SwitchPreference textColorSwitch = findPreference("pref_custom_folder_icon_text_color_toggle");
        // Returning true lets the switch persist its new value after the row is shown or hidden.
        textColorSwitch.setOnPreferenceChangeListener((preference, newValue) -> {
                    if ((Boolean) newValue) {
                        category.addPreference(textColorPreference);
                        textColorPreference.setEnabled(true);
                    } else {
                        category.removePreference(textColorPreference);
                    }
                    return true;
                }
        );
        // Initial membership mirrors the stored toggle. A missing value counts as off and hides
        // the colour row.
        if (prefs.getBoolean("pref_custom_folder_icon_text_color_toggle", false)) {
            category.addPreference(textColorPreference);
        } else {
            category.removePreference(textColorPreference);
        }
        SeekbarPreference folderIconSizeSeekbar = findPreference("pref_custom_folder_icon_size");
        // A size of 100 is used when none is stored.
        folderIconSizeSeekbar.setValue(prefs.getInt("pref_custom_folder_icon_size", 100));

        // Default text size follows the folder child icon size of the current device profile
        int folderIconTextSize = LauncherAppState.INSTANCE.mLauncher.getDeviceProfile().folderChildIconSizePx;
        SeekbarPreference folderIconTextSizeSeekbar = findPreference("pref_custom_folder_icon_text_size");
        folderIconTextSizeSeekbar.setValue(prefs.getInt("pref_custom_folder_icon_text_size", folderIconTextSize));
        Preference extraPref = findPreference("pref_enable_icon_multiple_lines_folder");
        SwitchPreference enablePref = findPreference("pref_enable_folder_icon_text");
        // Android's switch has already toggled when this runs, so isChecked is the new state.
        // Returning false does not consume the click.
        enablePref.setOnPreferenceClickListener(preference -> {
            textColorPreference.setEnabled(enablePref.isChecked());
            textColorSwitch.setEnabled(enablePref.isChecked());
            folderIconTextSizeSeekbar.setEnabled(enablePref.isChecked());
            extraPref.setEnabled(enablePref.isChecked());
            textColorSwitch.setEnabled(enablePref.isChecked());
            if (textColorPreference != null) {
                textColorPreference.setEnabled(enablePref.isChecked());
            }
            return false;
        });
        SwitchPreference alternateTweaksSwitch = findPreference("pref_enable_custom_folder_tweaks");
        alternateTweaksSwitch.setOnPreferenceChangeListener(new DependencyChangeListener(
                this,
                enablePref,
                alternateTweaksSwitch,
                folderIconSizeSeekbar,
                folderIconTextSizeSeekbar,
                extraPref,
                textColorSwitch
        ));
        // Ensure proper setting of dependencies on initial display.
        enablePref.setEnabled(alternateTweaksSwitch.isChecked());
        folderIconSizeSeekbar.setEnabled(alternateTweaksSwitch.isChecked());
        // Text-related items need both the tweaks switch and the folder text switch on.
        textColorPreference.setEnabled(enablePref.isChecked() && alternateTweaksSwitch.isChecked());
        folderIconTextSizeSeekbar.setEnabled(enablePref.isChecked() && alternateTweaksSwitch.isChecked());
        extraPref.setEnabled(enablePref.isChecked() && alternateTweaksSwitch.isChecked());
        textColorSwitch.setEnabled(alternateTweaksSwitch.isChecked() && enablePref.isChecked());
        if (textColorPreference != null) {
            textColorPreference.setEnabled(alternateTweaksSwitch.isChecked() && enablePref.isChecked());
        }
        // These should be automatically updated on preference change
        prefs.registerOnSharedPreferenceChangeListener(this);

        // For each listed key present on screen, passes whether Utilities.isProApp() equals the
        // fixed constant.
        for (String pref : FOLDER_ICON_TEXT_KEYS) {
            Preference preference = findPreference(pref);
            if (preference != null) {
                Utilities.setPreferencePro(getActivity(), preference, Utilities.isProApp() == 57895187);
            }
        }
    }

    /**
     * Recomputes the same enabled states set on initial display. It reads the textColorPreference
     * field rather than the parameter of that name, and always returns false.
     */
    public boolean updateDependencies(SwitchPreference enablePref, SwitchPreference alternateTweaksSwitch, SeekbarPreference folderIconSizeSeekbar, SeekbarPreference folderIconTextSizeSeekbar, Preference extraPref, SwitchPreference textColorSwitch, Preference textColorPreference) {
        enablePref.setEnabled(alternateTweaksSwitch.isChecked());
        folderIconSizeSeekbar.setEnabled(alternateTweaksSwitch.isChecked());
        this.textColorPreference.setEnabled(enablePref.isChecked() && alternateTweaksSwitch.isChecked());
        folderIconTextSizeSeekbar.setEnabled(enablePref.isChecked() && alternateTweaksSwitch.isChecked());
        extraPref.setEnabled(enablePref.isChecked() && alternateTweaksSwitch.isChecked());
        textColorSwitch.setEnabled(alternateTweaksSwitch.isChecked() && enablePref.isChecked());
        if (this.textColorPreference != null) {
            this.textColorPreference.setEnabled(alternateTweaksSwitch.isChecked() && enablePref.isChecked());
        }
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Creates a fresh bundle when none is supplied, so the put below cannot fail on null.
        if (outState == null) outState = new Bundle();
        // Records this class's simple name under "bundle_extending_class" before the superclass
        // saves its own state.
        outState.putString("bundle_extending_class", FolderIconographyFragment.class.getSimpleName());
        super.onSaveInstanceState(outState);
    }
}
