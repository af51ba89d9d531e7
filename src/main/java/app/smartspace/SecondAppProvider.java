package app.smartspace;

/**
 * Sesame, which provides search and shortcuts.
 */
public class SecondAppProvider implements AppProvider {
    @Override
    public String getPackageName() {
        return "ninja.sesame.app.edge";
    }
}
