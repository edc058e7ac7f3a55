/*
 * Tests the barcode scan between MainActivity and BarcodeScanActivity with Robolectric, using
 * helpers from MainActivityTest to start the app, tap tabs and find the shown fragment. The scan
 * tab's first button starts the scanner for a result. The first test builds the scanner from that
 * intent, feeds it a decoded code and hands its result back to MainActivity to check the page and
 * sound that follow. The other tests drive the scanner alone: camera permission across pause and
 * resume, torch toggling, the logo by orientation, and closing.
 */
package jp.dranodor.allergychecker;

import static jp.dranodor.allergychecker.MainActivityTest.loadedUrl;
import static jp.dranodor.allergychecker.MainActivityTest.shown;
import static jp.dranodor.allergychecker.MainActivityTest.start;
import static jp.dranodor.allergychecker.MainActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import jp.dranodor.allergychecker.activity.BarcodeScanActivity;
import jp.dranodor.allergychecker.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The barcode scan. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    /**
     * Permission names passed back in the simulated permission answers.
     */
    private static final String[] CAMERA = {"android.permission.CAMERA"};

    private static ShadowActivity.IntentForResult launchScan(MainActivity activity) {
        tap(activity.binding.scanTab);
        ((ViewGroup) shown(activity).getView()).getChildAt(0).performClick();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void aReadJanCodeShowsItsProductPageAndPlaysTheChosenSound() {
        // ShadowMediaPlayer needs media info for a source before it can play it; this gives every
        // source 400 ms and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
        MainActivity activity = start();
        // A sound other than the default is stored first, so the assertion shows the player used
        // the stored choice.
        prefs.Prefs.INSTANCE.preferences(activity).edit().putInt("alert_sound", R.raw.sound4).apply();
        ShadowActivity.IntentForResult launched = launchScan(activity);
        assertEquals(BarcodeScanActivity.class.getName(), launched.intent.getComponent().getClassName());
        // Limits decoding to EAN-13 and EAN-8.
        assertEquals("EAN_13,EAN_8", launched.intent.getStringExtra("SCAN_FORMATS"));

        // Built from the launched intent so the scanner gets the same extras MainActivity sent.
        BarcodeScanActivity scan = Robolectric.buildActivity(BarcodeScanActivity.class, launched.intent).setup().get();
        // Calls the callback directly with a decoded EAN-13 result, with no camera frame, raw
        // bytes or points.
        scan.barcodeCallback.barcodeResult(new BarcodeResult(new Result("4901234567894", null, null, BarcodeFormat.EAN_13), null));
        assertTrue(scan.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());

        // The scanner's own result code and data go back to MainActivity as its answer.
        shadowOf(activity).receiveResult(launched.intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        MainActivityTest.idle();
        assertSame(activity.getWebFragment(), shown(activity));
        // The scanned code reaches the product page as the jan query value.
        assertEquals(routing.Endpoint.PRODUCT.getUri() + "?jan=4901234567894", loadedUrl(activity));
        assertEquals(R.raw.sound4, shadowOf(activity.mediaPlayer).getSourceResId());
    }

    @Test
    public void aCancelledScanChangesNothing() {
        MainActivity activity = start();
        shadowOf(activity).receiveResult(launchScan(activity).intent, Activity.RESULT_CANCELED, null);
        MainActivityTest.idle();
        // Cancelling leaves the scan tab shown and never creates a media player.
        assertSame(activity.scanFragmentProvider.get(), shown(activity));
        assertNull(activity.mediaPlayer);
    }

    @Test
    public void cameraPermissionIsAskedOnceAndTheScannerRunsOnlyWhileResumed() {
        ActivityController<BarcodeScanActivity> controller = Robolectric.buildActivity(BarcodeScanActivity.class).setup();
        BarcodeScanActivity scan = controller.get();
        // The first setup asks for the camera permission with request code 0, which the answers
        // below reuse.
        ShadowActivity.PermissionsRequest asked = shadowOf(scan).getLastRequestedPermission();
        assertEquals(0, asked.requestCode);

        controller.pause();
        // Granted while paused, the camera must stay closed.
        scan.onRequestPermissionsResult(0, CAMERA, new int[] {PackageManager.PERMISSION_GRANTED});
        assertNull(scan.binding.barcodeView.getBarcodeView().getCameraInstance());

        controller.resume();
        // Resuming asks again, so a new request object is recorded.
        assertNotSame(asked, shadowOf(scan).getLastRequestedPermission());
        scan.onRequestPermissionsResult(0, CAMERA, new int[] {PackageManager.PERMISSION_GRANTED});
        // Granted while resumed, the camera opens.
        assertNotNull(scan.binding.barcodeView.getBarcodeView().getCameraInstance());

        controller.pause();
        // Pausing closes the camera again.
        assertNull(scan.binding.barcodeView.getBarcodeView().getCameraInstance());
        asked = shadowOf(scan).getLastRequestedPermission();
        scan.onRequestPermissionsResult(0, CAMERA, new int[] {PackageManager.PERMISSION_DENIED});
        controller.resume();
        // After a denial, resuming makes no new request.
        assertSame(asked, shadowOf(scan).getLastRequestedPermission());
    }

    @Test
    public void closeTorchAndLogo() {
        BarcodeScanActivity scan = Robolectric.buildActivity(BarcodeScanActivity.class).setup().get();
        StringBuilder torch = new StringBuilder();
        scan.binding.barcodeView.setTorchListener(new DecoratedBarcodeView.TorchListener() {
            @Override
            public void onTorchOn() {
                torch.append("on ");
            }

            @Override
            public void onTorchOff() {
                torch.append("off ");
            }
        });
        // Three taps switch the torch on, off and on, which the listener records in that order.
        scan.binding.torchButton.performClick();
        scan.binding.torchButton.performClick();
        scan.binding.torchButton.performClick();
        assertEquals("on off on ", torch.toString());

        Configuration configuration = new Configuration(scan.getResources().getConfiguration());
        configuration.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Called directly with a changed copy of the configuration instead of recreating the
        // activity.
        scan.onConfigurationChanged(configuration);
        assertEquals(View.GONE, scan.binding.logoView.getVisibility());
        configuration.orientation = Configuration.ORIENTATION_PORTRAIT;
        scan.onConfigurationChanged(configuration);
        assertEquals(View.VISIBLE, scan.binding.logoView.getVisibility());

        scan.binding.closeText.performClick();
        // Tapping the close text finishes the scanner.
        assertTrue(scan.isFinishing());
    }
}
