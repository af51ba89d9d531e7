package app.smartspace;

/**
 * Converts a value, such as a response body, into another type.
 */
public interface ResponseConverter<F, T> {
    T ZvTv83As0tJnPwwg(F value);
}
