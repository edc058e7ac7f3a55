/*
 * One class serves both ends of a scan, and the constructor used decides which end. On the scan
 * screen, barcodeResult returns the read code as the activity's result and closes the screen. On
 * the main screen, onActivityResult takes that result, plays the stored alert sound and points the
 * shared web fragment at the product page for the code.
 */
package handler;

import android.app.Activity;
import android.content.SharedPreferences;

import androidx.activity.result.ActivityResultCallback;

import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.ScanIntentResult;

import java.util.HashMap;
import java.util.Map;

import form.WebFragment;

import jp.dranodor.allergychecker.R;
import jp.dranodor.allergychecker.activity.BarcodeScanActivity;
import jp.dranodor.allergychecker.activity.MainActivity;

import routing.Endpoint;
import routing.UrlBuilder;

/**
 * A read JAN code on its way: the scan screen returns it to the main screen, which plays the
 * chosen alert sound and shows the product's page.
 */
public final class ResultHandler implements BarcodeCallback, ActivityResultCallback<ScanIntentResult> {
    /**
     * Typed as Activity so either constructor can fill it. onActivityResult casts it back to
     * MainActivity, so that method may only be called on an instance built with the MainActivity
     * constructor.
     */
    private final Activity activity;

    public ResultHandler(BarcodeScanActivity activity) {
        this.activity = activity;
    }

    public ResultHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void barcodeResult(BarcodeResult result) {
        // resultIntent packs the barcode into the result intent, and the null is the barcode image
        // path.
        this.activity.setResult(Activity.RESULT_OK, CaptureManager.resultIntent(result, null));
        this.activity.finish();
    }

    @Override
    public void onActivityResult(ScanIntentResult result) {
        String jan = result.getContents();
        // The contents are null when the scan ends without a result, for example when the close
        // text finishes the screen. In that case nothing is played or loaded.
        if (jan == null) {
            return;
        }
        MainActivity mainActivity = (MainActivity) this.activity;
        SharedPreferences preferences = prefs.Prefs.INSTANCE.preferences(mainActivity);
        // Falls back to sound1 when no alert sound has ever been stored.
        mainActivity.playSound(preferences.getInt("alert_sound", R.raw.sound1));

        Map<String, String> query = new HashMap<>();
        query.put("jan", jan);
        WebFragment webFragment = mainActivity.getWebFragment();
        // For jan 4901234567894 the URL is the server, then /product?jan=4901234567894.
        webFragment.url = UrlBuilder.build(Endpoint.PRODUCT, query).toString();
        // Setting the flag makes onViewCreated load the new url the next time the fragment's view
        // is created.
        webFragment.loadRequested = true;
        mainActivity.navigateTo(webFragment, false);
    }
}
