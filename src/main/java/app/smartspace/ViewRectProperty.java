package app.smartspace;

import android.graphics.Rect;
import android.util.Property;
import android.view.View;

/**
 * Lets animators get and set a view's clip bounds through ViewKeys.
 */
public final class ViewRectProperty extends Property<View, Rect> {

    public ViewRectProperty(Class<Rect> type, String name) {
        super(type, name);
    }

    @Override
    public Rect get(View object) {
        return ViewKeys.getClipBounds(object);
    }

    @Override
    public void set(View object, Rect value) {
        ViewKeys.setClipBounds(object, value);
    }

}
