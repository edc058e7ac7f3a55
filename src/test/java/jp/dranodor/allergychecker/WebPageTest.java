/*
 * Tests how the main web view's client routes URLs, and the standalone SingleWebActivity. The
 * first test calls the client's callbacks directly. Page start and finish show and hide the
 * progress overlay. Help pages and a plain submit URL load in place. A submit URL with a jan opens
 * the photo form, and back from it returns to the web page at the settings URL. An outside URL
 * starts SingleWebActivity with a "url" extra. The other tests build SingleWebActivity from
 * intents and read what its WebFragment loaded and which background it keeps after recreation.
 */
package jp.dranodor.allergychecker;

import static jp.dranodor.allergychecker.MainActivityTest.loadedUrl;
import static jp.dranodor.allergychecker.MainActivityTest.shown;
import static jp.dranodor.allergychecker.MainActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.form.ProductPhotoFragment;

import form.WebFragment;

import jp.dranodor.allergychecker.activity.MainActivity;
import jp.dranodor.allergychecker.activity.SingleWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import routing.Endpoint;

/** The web pages and SingleWebActivity. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    @Test
    public void linksOpenTheFormAnOutsidePageOrLoadInPlace() {
        MainActivity activity = start();
        WebView webView = activity.getWebFragment().binding.webView;
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // The callbacks are invoked directly, with no real page load.
        client.onPageStarted(webView, Endpoint.TOP.getUri().toString(), null);
        assertEquals(View.VISIBLE, activity.binding.progressOverlay.getVisibility());
        client.onPageFinished(webView, Endpoint.TOP.getUri().toString());
        assertEquals(View.GONE, activity.binding.progressOverlay.getVisibility());

        // false lets the web view load the URL itself; a submit URL without a jan is treated like
        // any page.
        assertFalse(client.shouldOverrideUrlLoading(webView, Endpoint.HELP.getUri() + "?page=2"));
        assertFalse(client.shouldOverrideUrlLoading(webView, Endpoint.SUBMIT.getUri().toString()));

        // true means the app handled the URL; the form appears once the posted fragment change
        // runs on the main looper.
        assertTrue(client.shouldOverrideUrlLoading(webView, Endpoint.SUBMIT.getUri() + "?jan=4901234567894"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("4901234567894", ((ProductPhotoFragment) shown(activity)).janCode);
        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(activity.getWebFragment(), shown(activity));
        // Back from the form shows the web fragment again, with the settings URL as its loaded
        // page.
        assertEquals(Endpoint.SETTINGS.getUri().toString(), loadedUrl(activity));

        // A URL outside the app's own pages opens in its own activity, with the URL in the "url"
        // extra.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://www.example.org/allergens"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SingleWebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://www.example.org/allergens", started.getStringExtra("url"));
    }

    @Test
    public void singleWebActivityShowsItsUrlAndNothingWithoutOne() {
        Intent intent = new Intent().putExtra("url", "https://www.example.org/allergens");
        assertEquals("https://www.example.org/allergens", urlShownBy(intent));
        // Without a "url" extra nothing is loaded, so the last loaded URL is null.
        assertNull(urlShownBy(new Intent()));
    }

    @Test
    public void singleWebActivityKeepsItsBackgroundWhenRecreated() {
        // setup, then recreate, so the background is checked on the new instance.
        SingleWebActivity activity = Robolectric.buildActivity(SingleWebActivity.class, new Intent()).setup().recreate().get();
        ColorDrawable background = (ColorDrawable) activity.findViewById(android.R.id.content).getBackground();
        assertEquals(activity.getColor(R.color.web_background), background.getColor());
    }

    private static String urlShownBy(Intent intent) {
        SingleWebActivity activity = Robolectric.buildActivity(SingleWebActivity.class, intent).setup().get();
        // The fragment's load may be posted, so the main looper is idled before reading it.
        shadowOf(Looper.getMainLooper()).idle();
        // SingleWebActivity places its WebFragment in android.R.id.content.
        WebFragment fragment = (WebFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        return shadowOf(fragment.binding.webView).getLastLoadedUrl();
    }
}
