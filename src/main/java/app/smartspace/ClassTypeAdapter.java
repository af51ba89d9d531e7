/*
 * Refuses to convert java.lang.Class values in either direction: read and write both throw
 * UnsupportedOperationException, and write casts the value to Class so that the message can name
 * it.
 */
package app.smartspace;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

public final class ClassTypeAdapter extends JsonAdapter {

    @Override
    public Object read(JsonReader in) {
        throw new UnsupportedOperationException(
                "Attempted to deserialize a java.lang.Class. Forgot to register a type adapter?");
    }

    @Override public void write(JsonWriter out, Object value) {
        throw new UnsupportedOperationException("Attempted to serialize java.lang.Class: "
                + ((Class<?>) value).getName() + ". Forgot to register a type adapter?");
    }

}
