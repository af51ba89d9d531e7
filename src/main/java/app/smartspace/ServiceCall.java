package app.smartspace;

/**
 * A call of a service method that answers with a T.
 */
public interface ServiceCall<T> {
}
