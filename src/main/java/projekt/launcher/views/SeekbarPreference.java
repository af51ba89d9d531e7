package projekt.launcher.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.SeekBarPreference;

/**
 * A seekbar that stores its int under its key; its range comes from the XML (app:min,
 * android:max).
 */
public class SeekbarPreference extends SeekBarPreference {

    public SeekbarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
