/*
 * Builds SkipPolicy factories that bind one adapter to one type: forType matches by TypeToken
 * equality, and forClass hands the work to ClassTypeFactory.
 */
package app.smartspace;

import com.google.gson.reflect.TypeToken;

public final class TypeFactories {

    /**
     * Gives the adapter for exactly the given type.
     */
    public static SkipPolicy forType(final TypeToken<?> type, final JsonAdapter<?> adapter) {
        return new SkipPolicy() {
            @SuppressWarnings("unchecked")
            @Override
            public <T> JsonAdapter<T> create(AdapterFactory factory, TypeToken<T> typeToken) {
                // Equality is exact, so a subtype or a differently parameterized token gets null,
                // meaning not handled.
                return typeToken.equals(type) ? (JsonAdapter<T>) adapter : null;
            }
        };
    }

    public static SkipPolicy forClass(Class<?> clazz, JsonAdapter<?> adapter) {
        return new ClassTypeFactory(clazz, adapter);
    }
}
