package app.smartspace;

import android.graphics.Matrix;
import android.view.View;

import projekt.launcher.R;

public abstract class ViewTransitionImpl {
    public abstract void ZvTv83As0tJnPwwg(View view);
    public abstract void SZLh6u2Syx7AZxp(View view);
    public abstract void ZvTv83As0tJnPwwg(View view, float alpha);
    /**
     * Alpha with the saved non-transition alpha divided out. For example, alpha 0.4 with a tag of
     * 0.8 returns 0.5. With no tag, the raw alpha is returned.
     */
    public float aLppVhTG1nthLBRvz(View view) {
        Float useAlpha = (Float) view.getTag(R.id.save_non_transition_alpha);

        // divide out the alpha saved in the view's tag, if any
        float multiply = view.getAlpha();
        if (useAlpha != null) {
            multiply /= useAlpha;
        }
        return multiply;
    }
    public abstract void ZvTv83As0tJnPwwg(View view, Matrix transformationMatrix);
    public abstract void aLppVhTG1nthLBRvz(View view, Matrix transformationMatrix);
    /**
     * Sets the four edges directly, without requesting a layout.
     */
    public void ZvTv83As0tJnPwwg(View view, int l, int t, int r, int b) {
        view.setLeft(l);
        view.setTop(t);
        view.setRight(r);
        view.setBottom(b);
    }
}
