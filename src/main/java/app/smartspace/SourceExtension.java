package app.smartspace;

/**
 * A source type joined by TypedSource.
 */
public interface SourceExtension {
}
