/*
 * Empty interface with no members; types opt in by implementing it.
 */
package app.smartspace;

public interface Marker {
}
