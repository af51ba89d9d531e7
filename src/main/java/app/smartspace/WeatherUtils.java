package app.smartspace;

import java.util.Arrays;
import java.util.Locale;

public final class WeatherUtils {

    /**
     * "use_fahrenheit" in the countries that measure in Fahrenheit, else "use_celsius".
     */
    public static String getDefaultTemperatureUnit() {
        return Arrays.asList("US", "LR", "MM").contains(Locale.getDefault().getCountry())
                ? "use_fahrenheit" : "use_celsius";
    }
}
