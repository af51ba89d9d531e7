package app.smartspace;

/**
 * Builds the requests of a service method.
 */
public class RequestFactory {
}
