package app.smartspace;

import android.view.View;

/**
 * Sets a view's edges directly, without a layout pass.
 */
public class ViewBounds {

    public static void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        view.setLeft(left);
        view.setTop(top);
        view.setRight(right);
        view.setBottom(bottom);
    }
}
