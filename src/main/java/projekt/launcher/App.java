package projekt.launcher;

import android.accessibilityservice.AccessibilityService;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.CountDownTimer;

import androidx.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The launcher's application: its preferences and the state of the app lock.
 */
public class App extends Application {

    /**
     * Components unlocked since the last lock timeout; cleared when the timeout changes.
     */
    public static final Set<String> lockCache = new HashSet<>();
    public static final List<CountDownTimer> lockTimers = new ArrayList<>();

    public static App instance;

    /**
     * Set while the launcher's accessibility service is connected.
     */
    public AccessibilityService accessibilityService;

    public static App getInstance() {
        return instance;
    }

    /**
     * The default preferences file, "projekt.launcher_preferences", which the settings screens
     * also write.
     */
    public static SharedPreferences getPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(instance);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
