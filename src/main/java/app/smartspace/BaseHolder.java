/*
 * Declares an empty abstract base class with no fields or methods.
 */
package app.smartspace;

public abstract class BaseHolder {
}
