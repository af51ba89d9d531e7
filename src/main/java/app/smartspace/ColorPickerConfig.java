/*
 * Builds and shows a colour dialog in setActivity from the public fields, so those fields must be
 * set before that call. Four seek bars hold alpha, red, green and blue, and one shared listener
 * recomputes color from all of them and paints the preview. Preset swatches set the red, green and
 * blue bars. OK stores color as an int under dialogTag in the default preferences.
 */
package app.smartspace;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import projekt.launcher.R;

/**
 * A colour picker dialog: set the fields, then setActivity shows it. The chosen colour is stored
 * under dialogTag in the default preferences, where the page that registered for changes takes it.
 */
public class ColorPickerConfig {
    private static final int[] PRESETS = {Color.WHITE, Color.BLACK, Color.GRAY, Color.RED,
            Color.GREEN, Color.BLUE, Color.YELLOW};

    public int titleResId;
    public boolean alphaEnabled = true;
    public boolean showPreview = true;
    public boolean showPresets = true;
    public String dialogTag;
    public int color = Color.WHITE;

    /**
     * The context is not kept; only the title resource is stored.
     */
    public ColorPickerConfig(Context context, int titleResId) {
        this.titleResId = titleResId;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setActivity(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.color_picker_dialog, null);
        View preview = view.findViewById(R.id.color_preview);
        ViewGroup presets = view.findViewById(R.id.color_presets);
        SeekBar[] bars = {view.findViewById(R.id.color_alpha), view.findViewById(R.id.color_red),
                view.findViewById(R.id.color_green), view.findViewById(R.id.color_blue)};
        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // With alpha disabled the colour is always opaque (255), whatever bar 0 holds.
                color = Color.argb(alphaEnabled ? bars[0].getProgress() : 255, bars[1].getProgress(),
                        bars[2].getProgress(), bars[3].getProgress());
                preview.setBackgroundColor(color);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        for (int i = 0; i < bars.length; i++) {
            // Bar i takes byte i counting from the top, since shifts of 24, 16, 8 and 0 give
            // alpha, red, green and blue. Example: 0x80FF0000 gives 0x80, 0xFF, 0x00 and 0x00.
            bars[i].setProgress(color >>> (24 - 8 * i) & 0xFF);
            bars[i].setOnSeekBarChangeListener(listener);
        }
        // Called once by hand so that color and the preview match the bars before the user moves
        // any of them.
        listener.onProgressChanged(bars[0], bars[0].getProgress(), false);
        bars[0].setVisibility(alphaEnabled ? View.VISIBLE : View.GONE);
        preview.setVisibility(showPreview ? View.VISIBLE : View.GONE);
        presets.setVisibility(showPresets ? View.VISIBLE : View.GONE);
        for (int preset : PRESETS) {
            View swatch = new View(activity);
            swatch.setBackgroundColor(preset);
            swatch.setOnClickListener(v -> {
                // Starts at 1 so the alpha bar is left alone and the preset keeps the chosen
                // transparency; each setProgress that changes a value fires the listener, which
                // recomputes color.
                for (int i = 1; i < bars.length; i++) {
                    bars[i].setProgress(preset >>> (24 - 8 * i) & 0xFF);
                }
            });
            // Zero width with weight 1 splits the row equally among the seven swatches.
            presets.addView(swatch, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // OK writes color as it stands at that moment, and Cancel writes nothing; apply notifies
        // listeners registered on the default preferences.
        new AlertDialog.Builder(activity)
                .setTitle(titleResId)
                .setView(view)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) ->
                        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                                .putInt(dialogTag, color).apply())
                .show();
    }
}
