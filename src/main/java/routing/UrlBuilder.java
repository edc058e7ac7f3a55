package routing;

import android.net.Uri;

import java.util.Map;

/**
 * Builds the addresses of the web service: the server, the endpoint's path and a query.
 * The server is the system property allergychecker.server; runs and tests point it at the
 * stand-in of stubs/ on this machine.
 */
public final class UrlBuilder {
    public static final String SERVER_PROPERTY = "allergychecker.server";

    public static String server() {
        // Read on each call. Without the property, the built-in default server is used.
        return System.getProperty(SERVER_PROPERTY, "https://allergychecker.example.jp");
    }

    public static Uri build(Endpoint endpoint, Map<String, String> query) {
        Uri.Builder builder = endpoint.getUri().buildUpon();
        for (Map.Entry<String, String> entry : query.entrySet()) {
            // appendQueryParameter encodes keys and values. Parameters follow the map's iteration
            // order.
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }
}
