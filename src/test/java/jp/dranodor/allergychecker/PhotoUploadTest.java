/*
 * Runs the product photo form end to end under Robolectric against a real HTTP server process
 * started from stubs/SubmitServer.java, which writes each accepted submission into a temporary
 * folder. The server, its address and the folder are static and shared by every test, while
 * resetState gives each test a clean UUID, server address and FileProvider cache. A test opens the
 * form through the web view's submit link and simulates the camera by writing a JPEG to the
 * fragment's photo path, then delivering a result. It then taps submit, waits for the progress
 * overlay to hide and reads the dialog. Submission folders are counted before and after, because
 * earlier tests may already have added some.
 */
package jp.dranodor.allergychecker;

import static jp.dranodor.allergychecker.MainActivityTest.idle;
import static jp.dranodor.allergychecker.MainActivityTest.launch;
import static jp.dranodor.allergychecker.MainActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import app.form.ProductPhotoFragment;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import jp.dranodor.allergychecker.activity.MainActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import routing.Endpoint;
import routing.UrlBuilder;

/** Product photos sent to the stand-in server of stubs/. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoUploadTest {
    /**
     * Sent as the jan of the submit link; the server repeats it in its success answer, so
     * assertions can build the expected text from it.
     */
    private static final String JAN = "4901234567894";
    /**
     * One server process for the whole class, created in startServer and ended in stopServer.
     */
    private static Process server;
    /**
     * Base URL parsed from the first line the server prints.
     */
    private static String address;
    /**
     * The server creates submission-1, submission-2 and so on here, one per accepted upload, and
     * nothing deletes them between tests.
     */
    private static Path folder;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server pick a free port, and the JDK's own java launcher runs the source
        // file directly. The relative path to that file depends on the working directory of the
        // test run.
        folder = Files.createTempDirectory("submissions");
        server = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "stubs/SubmitServer.java", "0", folder.toString()).redirectErrorStream(true).start();
        // Blocks until the server prints its first line, so tests cannot start before it listens.
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        address = line.substring(line.indexOf("http"));
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    @Before
    public void resetState() throws Exception {
        // Set again for every test, because the error test replaces it with a path under
        // "/missing".
        System.setProperty(UrlBuilder.SERVER_PROPERTY, address);
        // With no UUID stored, the first submit of a test has to produce one, which the first test
        // then reads back from preferences.
        prefs.Prefs.INSTANCE.setUuid(null);
        // FileProvider keeps the roots it found, but each test has new app folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static map, so it is read reflectively with a null receiver.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private ProductPhotoFragment openForm() throws Exception {
        // Each call builds a new MainActivity and keeps its controller so a test can recreate it.
        controller = launch();
        activity = controller.get();
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        // The camera activity is registered with an IMAGE_CAPTURE filter carrying
        // CATEGORY_DEFAULT, so the capture intent resolves to it in the shadow package manager.
        // Implicit intents match only filters that have that category.
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(camera, filter);
        WebView webView = activity.getWebFragment().binding.webView;
        // Acts as if the page followed a submit link with a jan; the client then shows the photo
        // form instead of loading the URL.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, Endpoint.SUBMIT.getUri() + "?jan=" + JAN);
        // The fragment change is posted to the main looper, so it is run before the shown fragment
        // is read.
        idle();
        return (ProductPhotoFragment) shown(activity);
    }

    /** Taps the camera button; the camera app writes a width x height JPEG and is still open. */
    private ShadowActivity.IntentForResult capture(ProductPhotoFragment form, View cameraButton, int width, int height) throws Exception {
        cameraButton.performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The camera gets a content URI of the app's FileProvider, not a file path.
        assertTrue(started.intent.getParcelableExtra("output").toString().startsWith("content://jp.example.allergychecker.fileprovider/"));
        // Writes to the file behind that URI, as a camera app would, before any result is
        // delivered.
        try (FileOutputStream out = new FileOutputStream(form.currentPhotoPath)) {
            // The size given here is what the fragment later turns or scales.
            Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return started;
    }

    /** Captures as above, then the camera app ends with resultCode. */
    private void takePhoto(ProductPhotoFragment form, View cameraButton, int width, int height, int resultCode) throws Exception {
        // receiveResult pairs the intent with its pending request, so onActivityResult gets the
        // request code that was used for the tapped button.
        shadowOf(activity).receiveResult(capture(form, cameraButton, width, height).intent, resultCode, null);
        idle();
    }

    private String submitAndAwaitAnswer(ProductPhotoFragment form) throws InterruptedException {
        form.binding.submitButton.performClick();
        // The upload finishes off the main thread, so this loop polls up to 200 times at 50 ms,
        // about 10 seconds, and idles the main looper each round so the result callback can hide
        // the overlay. When the app refuses before uploading, the overlay is already gone and the
        // loop ends at once.
        for (int i = 0; i < 200 && activity.binding.progressOverlay.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            idle();
        }
        // Fails the test when the answer did not come within the polling time.
        assertEquals(View.GONE, activity.binding.progressOverlay.getVisibility());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Joins the title and message as "Sent: Stored 2 image(s) for JAN …" or "Error: …".
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText() + ": "
                + ((TextView) dialog.findViewById(android.R.id.message)).getText();
    }

    private static long submissions() throws Exception {
        try (java.util.stream.Stream<Path> entries = Files.list(folder)) {
            // Equals the number N of the newest submission folder, since the server numbers them
            // from 1 and the folder holds nothing else.
            return entries.count();
        }
    }

    @Test
    public void photosAndTheFormReachTheServer() throws Exception {
        ProductPhotoFragment form = openForm();
        // Only slots 1 and 3 get photos, so the server must store exactly img1.jpg and img3.jpg,
        // named after the part names.
        takePhoto(form, form.binding.cameraButton1, 640, 480, Activity.RESULT_OK);
        takePhoto(form, form.binding.cameraButton3, 640, 480, Activity.RESULT_OK);
        // "&", "=", "%" and Japanese text check that the values are URL-encoded on the way out and
        // come back unchanged after the server decodes them.
        form.binding.nickname.setText("Ken&Mia");
        form.binding.comment.setText("No milk=100% 卵なし");

        assertEquals("Sent: Stored 2 image(s) for JAN " + JAN, submitAndAwaitAnswer(form));
        Path stored = folder.resolve("submission-" + submissions());
        assertTrue(Files.exists(stored.resolve("img1.jpg")) && Files.exists(stored.resolve("img3.jpg")));
        String uuid = prefs.Prefs.INSTANCE.preferences(activity).getString("uuid", null);
        // form.txt keeps the order in which the query parameters arrived: uuid, jan, nickname,
        // comment.
        assertEquals(List.of("data[uuid]=" + uuid, "data[jan]=" + JAN, "data[nickname]=Ken&Mia", "data[comment]=No milk=100% 卵なし"),
                Files.readAllLines(stored.resolve("form.txt"), StandardCharsets.UTF_8));

        // A later submit sends the same UUID.
        submitAndAwaitAnswer(form);
        // The second submit makes a new folder, so the count points at it.
        assertEquals("data[uuid]=" + uuid,
                Files.readAllLines(folder.resolve("submission-" + submissions()).resolve("form.txt")).get(0));
    }

    @Test
    public void aPhotoTakenWhileTheScreenIsRecreatedFillsItsSlot() throws Exception {
        ProductPhotoFragment form = openForm();
        // The JPEG is written before the recreation and the result arrives after it, so the slot
        // is filled only if the recreated form still knows the photo path.
        ShadowActivity.IntentForResult started = capture(form, form.binding.cameraButton5, 640, 480);
        // The new instance replaces the old one, so later calls work on the recreated screen.
        activity = controller.recreate().get();
        idle();
        // callOnActivityResult reuses the request code of the first start, so the result is tied
        // to slot 5.
        shadowOf(activity).callOnActivityResult(started.requestCode, Activity.RESULT_OK, null);
        idle();
        ProductPhotoFragment recreated = (ProductPhotoFragment) shown(activity);
        assertTrue(recreated.photo5 != null && recreated.binding.photoView5.getDrawable() != null);
    }

    @Test
    public void withoutAPhotoTheErrorShowsAndNothingIsSent() throws Exception {
        long before = submissions();
        ProductPhotoFragment form = openForm();
        // The app refuses before uploading, so the folder count stays unchanged.
        assertEquals("Error: Take at least one photo of the product.", submitAndAwaitAnswer(form));
        assertEquals(before, submissions());
    }

    @Test
    public void anErrorAnswerOfTheServerShowsTheErrorDialog() throws Exception {
        // resetState restores the plain address before the next test.
        System.setProperty(UrlBuilder.SERVER_PROPERTY, address + "/missing");
        long before = submissions();
        ProductPhotoFragment form = openForm();
        takePhoto(form, form.binding.cameraButton2, 640, 480, Activity.RESULT_OK);
        assertTrue(submitAndAwaitAnswer(form).startsWith("Error: "));
        // The server stored nothing, so the count is unchanged.
        assertEquals(before, submissions());
    }

    @Test
    public void aPortraitShotIsTurnedAndScaledAndACancelledOneLeavesTheSlotEmpty() throws Exception {
        ProductPhotoFragment form = openForm();
        // 800 x 8800 is turned to 8800 x 800, then scaled to width 1024: 800 x 1024 / 8800 =
        // 93.09, which becomes 93.
        takePhoto(form, form.binding.cameraButton2, 800, 8800, Activity.RESULT_OK);
        assertEquals(1024, form.photo2.getWidth());
        assertEquals(93, form.photo2.getHeight());
        assertTrue(form.binding.photoView2.getDrawable() != null);

        // capture still wrote a JPEG, but with RESULT_CANCELED slot 4 must stay empty.
        takePhoto(form, form.binding.cameraButton4, 640, 480, Activity.RESULT_CANCELED);
        assertNull(form.photo4);
        assertNull(form.binding.photoView4.getDrawable());
    }
}
