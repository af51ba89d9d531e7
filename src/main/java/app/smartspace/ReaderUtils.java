/*
 * Reads the next JSON number and narrows JsonTokenReader's double to float.
 */
package app.smartspace;

public final class ReaderUtils {

    public static float readNumber(JsonTokenReader reader) throws JsonReadException {
        return (float) reader.nextDouble();
    }
}
