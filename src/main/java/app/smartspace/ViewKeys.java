package app.smartspace;

import android.graphics.Rect;
import android.view.View;

/**
 * View properties that animations and transitions read and write.
 */
public class ViewKeys {

    public static float getElevation(View view) {
        return view.getElevation();
    }

    public static void setElevation(View view, float elevation) {
        view.setElevation(elevation);
    }

    /**
     * The name a transition matches the view by.
     */
    public static String getTransitionName(View view) {
        return view.getTransitionName();
    }

    public static Rect getClipBounds(View view) {
        return view.getClipBounds();
    }

    public static void setClipBounds(View view, Rect rect) {
        view.setClipBounds(rect);
    }

    /**
     * Moves the view down by offset pixels.
     */
    public static void offsetTopAndBottom(View view, int offset) {
        view.offsetTopAndBottom(offset);
    }

    /**
     * Moves the view right by offset pixels.
     */
    public static void offsetLeftAndRight(View view, int offset) {
        view.offsetLeftAndRight(offset);
    }
}
