package common;

import android.app.Activity;

import projekt.launcher.R;

/**
 * Applies the app's theme to an activity; called before its content is set.
 */
public class ThemeHelper {

    private final Activity activity;

    public ThemeHelper(Activity activity) {
        this.activity = activity;
    }

    public void apply() {
        activity.setTheme(R.style.AppTheme);
    }
}
