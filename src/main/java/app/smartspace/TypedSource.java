/*
 * Interface joining BaseSource and SourceExtension and adding no members.
 */
package app.smartspace;

public interface TypedSource<T> extends BaseSource, SourceExtension {
}
