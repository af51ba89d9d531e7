package app.smartspace;

/**
 * Makes the HTTP calls of a service method.
 */
public class HttpCallFactory {
}
