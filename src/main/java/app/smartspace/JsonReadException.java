package app.smartspace;

/**
 * Reading animation data failed.
 */
public class JsonReadException extends Exception {

    public JsonReadException(Throwable cause) {
        super(cause);
    }
}
