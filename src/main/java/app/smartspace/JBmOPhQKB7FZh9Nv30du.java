package app.smartspace;

import android.view.View;

/**
 * Told about a transition's two moments on a view.
 */
public interface JBmOPhQKB7FZh9Nv30du {

    void SZLh6u2Syx7AZxp(View transition);

    void aLppVhTG1nthLBRvz(View transition);
}
