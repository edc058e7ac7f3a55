package form;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import java.util.Objects;

import app.form.ProductPhotoFragment;

import jp.dranodor.allergychecker.activity.MainActivity;
import jp.dranodor.allergychecker.activity.SingleWebActivity;

import layout.WebBinding;

import routing.Endpoint;

/**
 * Shows a page of the web service. The WebView is kept while the fragment lives, so a page the
 * user comes back to keeps its state; {@code url} is loaded into it when {@code loadRequested}.
 */
public final class WebFragment extends Fragment {
    /**
     * Read only when the view is created while loadRequested is true.
     */
    public String url;
    /** True until url has been loaded; MainActivity sets it again for each page it shows. */
    public boolean loadRequested = true;
    public WebBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept across onCreateView calls, so the same WebView comes back with its page and
        // history.
        if (this.binding == null) {
            WebView webView = new WebView(inflater.getContext());
            webView.setWebViewClient(new PageClient());
            this.binding = new WebBinding(webView);
        }
        return this.binding.webView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A null url loads nothing and leaves the request pending for the next view creation.
        if (this.loadRequested && this.url != null) {
            this.loadRequested = false;
            this.binding.webView.loadUrl(this.url);
        }
    }

    private void setProgressVisible(boolean visible) {
        // Outside the main screen there is no overlay, so nothing is shown.
        if (this.getActivity() instanceof MainActivity) {
            ((MainActivity) this.getActivity()).setProgressVisible(visible);
        }
    }

    /**
     * Shows the progress overlay while a page loads. On the main screen, a link to the submit
     * address with a jan opens the photo form and a link off the server opens SingleWebActivity;
     * other links load in place.
     */
    private final class PageClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            setProgressVisible(true);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            setProgressVisible(false);
        }

        /**
         * Only this String overload is overridden. The default WebResourceRequest overload passes
         * the request's URL on to this one.
         */
        @Override
        @SuppressWarnings("deprecation")
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Outside MainActivity every link loads in the WebView itself.
            if (!(getActivity() instanceof MainActivity)) {
                return false;
            }
            MainActivity activity = (MainActivity) getActivity();
            Uri link = Uri.parse(url);
            Uri submit = Endpoint.SUBMIT.getUri();
            // Authority covers host and port but not the scheme, so a link to the server's host
            // over another scheme still stays in place.
            if (!Objects.equals(link.getAuthority(), submit.getAuthority())) {
                Intent intent = new Intent(activity, SingleWebActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
                // Returning true stops the WebView from loading the link itself.
                return true;
            }
            // A jan on another path, or the submit path without a jan, loads in place.
            String jan = link.getQueryParameter("jan");
            if (jan != null && Objects.equals(link.getPath(), submit.getPath())) {
                ProductPhotoFragment form = new ProductPhotoFragment();
                Bundle arguments = new Bundle();
                arguments.putString("jan", jan);
                form.setArguments(arguments);
                activity.navigateTo(form, true);
                return true;
            }
            return false;
        }
    }
}
