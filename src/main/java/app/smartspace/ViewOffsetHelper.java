/*
 * Computes how far the view must move so that its top and left end up at layoutTop + offsetTop and
 * layoutLeft + offsetLeft, and passes those deltas to ViewKeys.
 */
package app.smartspace;

import android.view.View;

public class ViewOffsetHelper {

    public final View view;

    public int layoutTop;
    public int layoutLeft;
    public int offsetTop;
    public int offsetLeft;

    public ViewOffsetHelper(View view) {
        this.view = view;
    }

    public final void applyOffsets() {
        // Example: with layoutTop 100, offsetTop 20 and a current top of 130, the delta is 100 -
        // (130 - 20) = -10, which is 120 - 130.
        ViewKeys.offsetTopAndBottom(view, layoutTop - (view.getTop() - offsetTop));
        ViewKeys.offsetLeftAndRight(view, layoutLeft - (view.getLeft() - offsetLeft));
    }

}
