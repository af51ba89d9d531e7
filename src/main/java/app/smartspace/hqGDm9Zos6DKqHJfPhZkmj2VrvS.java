package app.smartspace;

/**
 * A named float property of an object.
 */
public abstract class hqGDm9Zos6DKqHJfPhZkmj2VrvS {

    public final String name;

    public hqGDm9Zos6DKqHJfPhZkmj2VrvS(String name, Class<?> type) {
        this.name = name;
    }

    public abstract float getValue(Object object);

    public abstract void setValue(Object object, float value);
}
