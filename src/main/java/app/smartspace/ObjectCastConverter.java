package app.smartspace;

/**
 * Stateless shared instance. A value that is not a vL9NgKE0E03Y throws ClassCastException.
 */
public final class ObjectCastConverter implements ResponseConverter {
    public static final ObjectCastConverter INSTANCE = new ObjectCastConverter();

    @Override
    public Object ZvTv83As0tJnPwwg(Object value) {
        return (vL9NgKE0E03Y) value;
    }
}
