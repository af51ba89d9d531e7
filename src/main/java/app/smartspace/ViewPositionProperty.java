/*
 * Animation property that moves a view's right and bottom edges to a point and keeps left and top.
 */
package app.smartspace;

import android.graphics.PointF;
import android.util.Property;
import android.view.View;

public final class ViewPositionProperty extends Property<View, PointF> {
    public ViewPositionProperty(Class<PointF> type, String name) {
        super(type, name);
    }

    @Override // android.util.Property
    public final PointF get(View view) {
        return null;
    }

    @Override // android.util.Property
    public final void set(View view, PointF value) {
        // Each coordinate is rounded, so 10.5 becomes 11, before being passed to ViewBounds.
        ViewBounds.setLeftTopRightBottom(view, view.getLeft(), view.getTop(), Math.round(value.x), Math.round(value.y));
    }
}
