package projekt.launcher.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A SeekbarPreference as such; the drawer's blur strength uses it.
 */
public class SeekbarExpandedPreference extends SeekbarPreference {

    public SeekbarExpandedPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
