package app.smartspace;

import com.google.gson.TypeAdapter;

/**
 * The adapter base: read(JsonReader) and write(JsonWriter, T) are Gson's TypeAdapter's.
 */
public abstract class JsonAdapter<T> extends TypeAdapter<T> {
}
