package layout;

import android.webkit.WebView;

/**
 * The view of a {@link form.WebFragment}.
 */
public final class WebBinding {
    /**
     * The WebView the fragment keeps and returns as its view.
     */
    public final WebView webView;

    public WebBinding(WebView webView) {
        this.webView = webView;
    }
}
