/*
 * Extends Renderable with drawing calls that take a Matrix, targeting either a Canvas or RectF
 * bounds.
 */
package app.smartspace;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

public interface MatrixRenderable extends Renderable {

    void draw(Canvas canvas, Matrix matrix, int i);

    void drawInBounds(RectF rectF, Matrix matrix, boolean flag);

}
