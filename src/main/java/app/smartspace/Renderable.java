package app.smartspace;

/**
 * The base of the drawable animation parts; each kind declares its own members.
 */
public interface Renderable {
}
