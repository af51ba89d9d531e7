/*
 * Gives TransitionListener empty start and end callbacks, so subclasses override only the ones
 * they need.
 */
package app.smartspace;

import android.view.View;

public abstract class EmptyTransitionListener implements TransitionListener {
    @Override
    public void onTransitionStart(View transition) {}

    @Override
    public void onTransitionEnd(View transition) {}
}
