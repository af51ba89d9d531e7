package app.smartspace;

import android.view.View;

/**
 * Both callbacks do nothing, so subclasses override only the ones they need.
 */
public abstract class EmptyTransitionListener implements JBmOPhQKB7FZh9Nv30du {
    @Override
    public void SZLh6u2Syx7AZxp(View transition) {}

    @Override
    public void aLppVhTG1nthLBRvz(View transition) {}
}
