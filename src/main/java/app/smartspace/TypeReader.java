package app.smartspace;

/**
 * Reads one animation value, scaled.
 */
public interface TypeReader {
    Object read(JsonTokenReader reader, float scale) throws JsonReadException;
}
