/*
 * Declares a single callback with no arguments and no result, which callers invoke through run.
 */
package app.smartspace;

public interface Action {
    void run();
}
