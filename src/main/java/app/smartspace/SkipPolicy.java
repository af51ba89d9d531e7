package app.smartspace;

import com.google.gson.reflect.TypeToken;

/**
 * Makes the adapter for a type, or returns null when it does not handle the type.
 */
public interface SkipPolicy {
    <T> JsonAdapter<T> create(AdapterFactory factory, TypeToken<T> type);
}
