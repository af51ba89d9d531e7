package app.smartspace;

/**
 * Converts a value, such as a response body, into another type.
 */
public interface ResponseConverter<F, T> {
    T convert(F value);
}
