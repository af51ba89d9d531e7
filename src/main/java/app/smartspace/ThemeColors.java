package app.smartspace;

import android.content.Context;
import android.content.res.TypedArray;

public class ThemeColors {

    /**
     * The colour that the context's theme gives the attribute.
     */
    public static int getAttrColor(Context context, int attr) {
        TypedArray ta = context.obtainStyledAttributes(new int[]{attr});
        int color = ta.getColor(0, 0);
        ta.recycle();
        return color;
    }
}
