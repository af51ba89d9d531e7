package app.smartspace;

/**
 * The body of an HTTP request.
 */
public class vL9NgKE0E03Y {
}
