package app.smartspace;

/**
 * An app that the launcher works with when it is installed.
 */
public interface AppProvider {
    String getPackageName();
}
