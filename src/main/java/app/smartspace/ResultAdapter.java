package app.smartspace;

/**
 * Turns a call into the return type of a service method.
 */
public interface ResultAdapter<R, T> {
    T adapt(ServiceCall<R> call);
}
