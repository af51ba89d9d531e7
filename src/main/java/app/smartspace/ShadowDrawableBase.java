/*
 * Computes the padding a rounded, shadowed drawable needs. Horizontal padding is the shadow size
 * and vertical padding is 1.5 times it. Each can also add the part of the corner radius that a
 * 45-degree arc leaves uncovered.
 */
package app.smartspace;

import android.graphics.drawable.Drawable;

public abstract class ShadowDrawableBase extends Drawable {

    public static final double COS_45 = Math.cos(Math.toRadians(45));

    public static float calculateHorizontalPadding(float maxShadowSize, float cornerRadius, boolean addPaddingForCorner) {
        if (addPaddingForCorner) {
            // For cornerRadius 10 and maxShadowSize 4 this gives (1 - 0.7071) * 10 + 4 ≈ 6.93, and
            // the vertical version gives 6 + 2.93 ≈ 8.93.
            return (float) ((1 - COS_45) * cornerRadius + maxShadowSize);
        } else {
            return maxShadowSize;
        }
    }

    public static float calculateVerticalPadding(float maxShadowSize, float cornerRadius, boolean addPaddingForCorner) {
        float shadowSize = maxShadowSize * 1.5f;
        if (addPaddingForCorner) {
            return (float) (shadowSize + (1 - COS_45) * cornerRadius);
        } else {
            return shadowSize;
        }
    }
}
