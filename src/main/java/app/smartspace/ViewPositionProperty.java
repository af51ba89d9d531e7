package app.smartspace;

import android.graphics.PointF;
import android.util.Property;
import android.view.View;

public final class ViewPositionProperty extends Property<View, PointF> {
    public ViewPositionProperty(Class p0, String p1) {
        super(p0, p1);
    }

    @Override // android.util.Property
    public final PointF get(View p0) {
        View view = p0;
        return null;
    }

    @Override // android.util.Property
    public final void set(View view, PointF value) {
        View view2 = view;
        PointF value2 = value;
        // Left and top stay fixed and the right and bottom edges move to the rounded point, e.g.
        // (10.6, 20.4) gives right 11 and bottom 20.
        ViewBounds.setLeftTopRightBottom(view2, view2.getLeft(), view2.getTop(), Math.round(value2.x), Math.round(value2.y));
    }
}
