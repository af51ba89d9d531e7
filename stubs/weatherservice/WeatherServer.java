package weatherservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the OpenWeatherMap weather service, which can't be had here. A small HTTP server on
 * this machine's loopback interface answers its current-weather call,
 * GET /data/2.5/weather?q=LOCATION&units=metric|imperial, from the few locations it holds; any
 * other location gets 404. Runs that need weather start it and point the app's setting
 * pref_weather_owm_address at the address that start() returns.
 */
public final class WeatherServer {
    /** Location (lower case) to {temperature in Celsius, weather, icon}. */
    private static final Map<String, String[]> WEATHER = new HashMap<>();
    static {
        WEATHER.put("berlin", new String[]{"21.2", "Clear", "01d"});
        WEATHER.put("london", new String[]{"12.4", "Rain", "10d"});
        WEATHER.put("oslo", new String[]{"-3.0", "Snow", "13d"});
    }

    private static HttpServer server;

    /**
     * Starts the server once, on a free port; returns its address, such as http://localhost:40000.
     */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/data/2.5/weather", WeatherServer::answer);
            server.start();
        }
        return "http://localhost:" + server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void answer(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : (rawQuery == null ? "" : rawQuery).split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2) {
                query.put(parts[0], URLDecoder.decode(parts[1], "UTF-8"));
            }
        }
        String location = query.getOrDefault("q", "");
        String[] weather = WEATHER.get(location.toLowerCase(Locale.ROOT));
        int code;
        String body;
        if (weather == null) {
            code = 404;
            body = "{\"cod\":\"404\",\"message\":\"city not found\"}";
        } else {
            double temperature = Double.parseDouble(weather[0]);
            if ("imperial".equals(query.get("units"))) temperature = temperature * 9 / 5 + 32;
            code = 200;
            body = String.format(Locale.ROOT, "{\"name\":\"%s\",\"weather\":[{\"main\":\"%s\",\"icon\":\"%s\"}],"
                    + "\"main\":{\"temp\":%.1f},\"cod\":200}", location, weather[1], weather[2], temperature);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
