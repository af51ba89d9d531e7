/*
 * Matches on the raw class only: any TypeToken whose raw type is exactly clazz gets the one stored
 * adapter, and subclasses get null, so AdapterFactory moves on to the next factory.
 */
package app.smartspace;

import com.google.gson.reflect.TypeToken;

/**
 * Gives its adapter for exactly one class.
 */
public final class ClassTypeFactory implements SkipPolicy {
    private final Class<?> clazz;
    private final JsonAdapter<?> adapter;

    public ClassTypeFactory(Class<?> clazz, JsonAdapter<?> adapter) {
        this.clazz = clazz;
        this.adapter = adapter;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> JsonAdapter<T> create(AdapterFactory factory, TypeToken<T> type) {
        return type.getRawType() == clazz ? (JsonAdapter<T>) adapter : null;
    }
}
