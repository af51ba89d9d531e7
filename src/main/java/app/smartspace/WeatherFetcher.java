package app.smartspace;

import android.content.Context;
import android.graphics.drawable.Drawable;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import okio.Okio;
import projekt.launcher.App;
import projekt.launcher.R;

/**
 * Asks the weather service for the current weather at a location, with OpenWeatherMap's
 * current-weather call. The service's address is the setting pref_weather_owm_address.
 */
public class WeatherFetcher {
    public static final String DEFAULT_ADDRESS = "https://api.openweathermap.org";

    public final Context context;
    public final String location;
    public final boolean isCelsius;
    private Drawable icon;

    public WeatherFetcher(Context context, String location, boolean isCelsius) {
        this.context = context;
        this.location = location;
        this.isCelsius = isCelsius;
    }

    /**
     * The temperature, such as "21°C", or "" when the service gives no weather for the location
     * or can't be reached. Runs off the UI thread.
     */
    public String fetch() {
        if (location.isEmpty()) return "";
        try {
            URL url = new URL(App.getPrefs().getString("pref_weather_owm_address", DEFAULT_ADDRESS)
                    + "/data/2.5/weather?q=" + URLEncoder.encode(location, "UTF-8")
                    + "&units=" + (isCelsius ? "metric" : "imperial"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return "";
                String body;
                try (InputStream in = connection.getInputStream()) {
                    body = Okio.buffer(Okio.source(in)).readUtf8();
                }
                JSONObject answer = new JSONObject(body);
                long temperature = Math.round(answer.getJSONObject("main").getDouble("temp"));
                icon = context.getDrawable(iconFor(answer.getJSONArray("weather").getJSONObject(0).optString("icon")));
                return temperature + (isCelsius ? "\u00b0C" : "\u00b0F");
            } finally {
                connection.disconnect();
            }
        } catch (IOException | JSONException e) {
            return "";
        }
    }

    /**
     * The placeholder icon for a weather icon code, such as "10d", by its first two digits;
     * weather_icon for a code it doesn't know.
     */
    private static int iconFor(String code) {
        switch (code.length() < 2 ? "" : code.substring(0, 2)) {
            case "01": return R.drawable.weather_clear;
            case "02": case "03": case "04": return R.drawable.weather_clouds;
            case "09": case "10": return R.drawable.weather_rain;
            case "11": return R.drawable.weather_thunderstorm;
            case "13": return R.drawable.weather_snow;
            case "50": return R.drawable.weather_mist;
            default: return R.drawable.weather_icon;
        }
    }

    /**
     * The icon of the weather that fetch() found.
     */
    public Drawable getIcon() {
        return icon;
    }
}
