/*
 * Wraps a Gson JsonReader so that each call makes the same move and returns the same value, with
 * checked IOExceptions rethrown as JsonReadException. All calls share one reader, so they must
 * follow the JSON's structure in order.
 */
package app.smartspace;

import com.google.gson.stream.JsonReader;

import java.io.IOException;

/**
 * Reads animation data through Gson's JsonReader; its read failures come out as JsonReadException.
 */
public class JsonTokenReader {

    /**
     * The names must match Gson's JsonToken constants exactly. peek converts by name, and an
     * unmatched name throws IllegalArgumentException.
     */
    public enum Token {
        BEGIN_ARRAY, END_ARRAY, BEGIN_OBJECT, END_OBJECT, NAME, STRING, NUMBER, BOOLEAN, NULL,
        END_DOCUMENT
    }

    private interface Read<R> {
        R run() throws IOException;
    }

    private final JsonReader in;

    public JsonTokenReader(JsonReader in) {
        this.in = in;
    }

    /**
     * Only IOException is wrapped. Gson's runtime exceptions, such as IllegalStateException for an
     * unexpected token, pass through unchanged.
     */
    private static <R> R read(Read<R> read) throws JsonReadException {
        try {
            return read.run();
        } catch (IOException e) {
            throw new JsonReadException(e);
        }
    }

    public Token peek() throws JsonReadException {
        return Token.valueOf(read(in::peek).name());
    }

    public boolean hasNext() throws JsonReadException {
        return read(in::hasNext);
    }

    public double nextDouble() throws JsonReadException {
        return read(in::nextDouble);
    }

    public String nextName() throws JsonReadException {
        return read(in::nextName);
    }

    public void skipValue() throws JsonReadException {
        // The void calls return null only to fit Read.
        read(() -> { in.skipValue(); return null; });
    }

    public void beginArray() throws JsonReadException {
        read(() -> { in.beginArray(); return null; });
    }

    public void endArray() throws JsonReadException {
        read(() -> { in.endArray(); return null; });
    }

    public void beginObject() throws JsonReadException {
        read(() -> { in.beginObject(); return null; });
    }

    public void endObject() throws JsonReadException {
        read(() -> { in.endObject(); return null; });
    }
}
