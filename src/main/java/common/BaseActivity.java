package common;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import java.util.Locale;

/**
 * Base of the launcher's activities. While force_english_locale is on they run in English,
 * otherwise in the device's language.
 */
public abstract class BaseActivity extends AppCompatActivity {
    @Override
    protected void attachBaseContext(Context base) {
        Locale locale = PreferenceManager.getDefaultSharedPreferences(base).getBoolean("force_english_locale", false)
                ? Locale.ENGLISH : Resources.getSystem().getConfiguration().getLocales().get(0);
        Locale.setDefault(locale);
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(locale);
        super.attachBaseContext(base.createConfigurationContext(config));
    }
}
