/*
 * Declares per-view transition helpers for alpha and matrix transforms, leaving most of them to
 * subclasses. The shared alpha getter divides out a non-transition alpha saved in a view tag. The
 * edge setter writes left, top, right and bottom directly.
 */
package app.smartspace;

import android.graphics.Matrix;
import android.view.View;

import projekt.launcher.R;

public abstract class ViewTransitionImpl {
    public abstract void saveNonTransitionAlpha(View view);
    public abstract void clearNonTransitionAlpha(View view);
    public abstract void setTransitionAlpha(View view, float alpha);
    public float getTransitionAlpha(View view) {
        Float useAlpha = (Float) view.getTag(R.id.save_non_transition_alpha);

        // divide out the alpha saved in the view's tag, if any
        float multiply = view.getAlpha();
        if (useAlpha != null) {
            // For example, a view alpha of 0.3 with 0.6 saved gives 0.5; with nothing saved, the
            // raw alpha is returned.
            multiply /= useAlpha;
        }
        return multiply;
    }
    public abstract void transformMatrixToGlobal(View view, Matrix transformationMatrix);
    public abstract void transformMatrixToLocal(View view, Matrix transformationMatrix);
    public void setLeftTopRightBottom(View view, int l, int t, int r, int b) {
        view.setLeft(l);
        view.setTop(t);
        view.setRight(r);
        view.setBottom(b);
    }
}
