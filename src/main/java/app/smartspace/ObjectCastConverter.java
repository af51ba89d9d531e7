package app.smartspace;

import okhttp3.RequestBody;

/**
 * Stateless shared instance. A value that is not a RequestBody throws ClassCastException.
 */
public final class ObjectCastConverter implements ResponseConverter {
    public static final ObjectCastConverter INSTANCE = new ObjectCastConverter();

    @Override
    public Object convert(Object value) {
        return (RequestBody) value;
    }
}
