package app.smartspace;

import android.view.View;

/**
 * The settings host's bar: the view above the pages that casts their shadow.
 */
public class SettingsParcelKey {
    public final View containerView;

    public SettingsParcelKey(View containerView) {
        this.containerView = containerView;
    }
}
