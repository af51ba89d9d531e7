/*
 * Scales the drawable evenly until it covers the whole view, then slides it by the offset
 * fractions using an image matrix. A new size, a new drawable and a new offset all lead to
 * updateMatrix, which rebuilds the matrix from the current width, height, drawable and offsets.
 */
package projekt.launcher.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows an image scaled to fill the view, shifted like the wallpaper: an offset of 0 shows the
 * left (top) edge, 1 the right (bottom) edge.
 */
public class OffsetImageView extends ImageView {
    public float offsetX = 0.5f;
    public float offsetY = 0.5f;

    public OffsetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The matrix set in updateMatrix is used as given only under the MATRIX scale type.
        setScaleType(ScaleType.MATRIX);
    }

    public void setOffset(float x, float y) {
        offsetX = x;
        offsetY = y;
        updateMatrix();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // Once super.setFrame has run, getWidth and getHeight return the new bounds, so the matrix
        // is rebuilt after that call and not before.
        boolean changed = super.setFrame(l, t, r, b);
        updateMatrix();
        return changed;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateMatrix();
    }

    private void updateMatrix() {
        Drawable drawable = getDrawable();
        // Drawables with no intrinsic size, such as a plain colour, report -1; skipping them
        // avoids dividing by zero or a negative size.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) return;
        // The larger ratio makes both sides cover the view. For a 1080×1920 view and a 2160×1920
        // image, the ratios are 0.5 and 1.0, so the scale is 1.0.
        float scale = Math.max((float) getWidth() / drawable.getIntrinsicWidth(),
                (float) getHeight() / drawable.getIntrinsicHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // The spare space is zero or negative. In the example it is -1080 wide: offset 0 moves by
        // 0 and shows the left edge, 0.5 moves by -540, and 1 moves by -1080.
        matrix.postTranslate((getWidth() - drawable.getIntrinsicWidth() * scale) * offsetX,
                (getHeight() - drawable.getIntrinsicHeight() * scale) * offsetY);
        setImageMatrix(matrix);
    }
}
