package projekt.launcher.views.qsb;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import projekt.launcher.App;
import projekt.launcher.R;

/**
 * The dock's search bar: a logo and a mic, as the search-bar settings choose.
 */
public class HotseatQsbWidget extends FrameLayout {
    public HotseatQsbWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Applies the search-bar settings to the logo and the mic.
     */
    public void initialize() {
        SharedPreferences prefs = App.getPrefs();
        ImageView logo = findViewById(R.id.qsb_logo);
        logo.setImageResource(prefs.getBoolean("pref_show_search_bar_original_g", false)
                ? R.drawable.qsb_g_original : R.drawable.qsb_g);
        if (!prefs.getBoolean("pref_show_search_bar_colored_g", true)) {
            logo.setColorFilter(Color.GRAY);
        }
        findViewById(R.id.qsb_mic).setVisibility(
                prefs.getBoolean("pref_show_search_bar_mic", true) ? VISIBLE : GONE);
    }
}
