package app.smartspace;

import android.view.View;

/**
 * Told about a transition's two moments on a view.
 */
public interface TransitionListener {

    void onTransitionStart(View transition);

    void onTransitionEnd(View transition);
}
