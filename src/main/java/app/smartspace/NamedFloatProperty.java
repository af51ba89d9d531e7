package app.smartspace;

/**
 * A named float property of an object.
 */
public abstract class NamedFloatProperty {

    public final String name;

    public NamedFloatProperty(String name, Class<?> type) {
        this.name = name;
    }

    public abstract float getValue(Object object);

    public abstract void setValue(Object object, float value);
}
