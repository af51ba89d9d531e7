/*
 * Exposes a View's alpha as a named float property, reading and writing opacity through the view's
 * own getter and setter.
 */
package app.smartspace;

import android.view.View;

public final class AlphaProperty extends NamedFloatProperty {
    public AlphaProperty(String name) {
        super(name, null);
    }

    @Override
    public float getValue(Object object) {
        // The target must be a View, because any other object throws ClassCastException at this
        // cast.
        return ((View) object).getAlpha();
    }

    @Override
    public void setValue(Object object, float value) {
        ((View) object).setAlpha(value);
    }
}
