package projekt.launcher.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import projekt.launcher.R;

/**
 * A preference that shows a colour swatch; its page opens the picker and sets the colour.
 */
public class ColorPickerPreference extends Preference {
    public int color;

    public ColorPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWidgetLayoutResource(R.layout.preference_color_swatch);
    }

    public void setColor(int color) {
        this.color = color;
        notifyChanged();
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        holder.findViewById(R.id.color_swatch).setBackgroundColor(color);
    }
}
