package app.smartspace;

/**
 * The Google app, which provides the feed page.
 */
public class FirstAppProvider implements AppProvider {
    @Override
    public String getPackageName() {
        return "com.google.android.googlequicksearchbox";
    }
}
