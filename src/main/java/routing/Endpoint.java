package routing;

import android.net.Uri;

/**
 * The pages and the form address of the app's web service.
 */
public enum Endpoint {
    TOP("/"),
    SETTINGS("/settings"),
    HELP("/help"),
    PRODUCT("/product"),
    SUBMIT("/submit");

    private final String path;

    Endpoint(String path) {
        this.path = path;
    }

    public Uri getUri() {
        // The server is read on each call, so the system property can change it while the app
        // runs.
        return Uri.parse(UrlBuilder.server() + this.path);
    }
}
