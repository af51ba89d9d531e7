package app.smartspace;

import com.google.gson.reflect.TypeToken;

/**
 * Gives a TreeSerializerAdapter for the exact type (or, when matchRawType, for any type of its raw
 * class), or without an exact type for subtypes of hierarchyType.
 */
public final class SerializerAdapterFactory implements SkipPolicy {
    private final JsonSerializerRef<?> serializer;
    private final TypeToken<?> exactType;
    private final boolean matchRawType;
    private final Class<?> hierarchyType;

    public SerializerAdapterFactory(Object serializer, TypeToken<?> exactType, boolean matchRawType,
            Class<?> hierarchyType) {
        this.serializer = (JsonSerializerRef<?>) serializer;
        this.exactType = exactType;
        this.matchRawType = matchRawType;
        this.hierarchyType = hierarchyType;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> JsonAdapter<T> create(AdapterFactory factory, TypeToken<T> type) {
        final boolean matches = exactType != null
                ? exactType.equals(type) || matchRawType && exactType.getType() == type.getRawType()
                : hierarchyType.isAssignableFrom(type.getRawType());
        return matches
                ? new TreeSerializerAdapter<>((JsonSerializerRef<T>) serializer, factory, type, this)
                : null;
    }
}
