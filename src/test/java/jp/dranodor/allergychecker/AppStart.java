/*
 * Runs the full setup of a real MainActivity and draws its decor view into a bitmap. The start-up
 * state can then be checked by eye and from the printed lines, because nothing here is asserted.
 */
package jp.dranodor.allergychecker;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;

import jp.dranodor.allergychecker.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import routing.UrlBuilder;

/**
 * Starts the app in its host, Robolectric: launches MainActivity, prints what the screen shows and
 * saves a screenshot to target/start.png. Not a test; run it with mvn -q test -Dtest=AppStart
 * (README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws IOException {
        // setup() takes the activity through create, start and resume and makes its view visible.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling the main looper runs posted work such as fragment transactions, so the web
        // fragment and its URL exist before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Server: " + UrlBuilder.server());
        // The shadow WebView fetches nothing and only records the last URL given to loadUrl.
        System.out.println("WebView loaded: " + shadowOf(activity.getWebFragment().binding.webView).getLastLoadedUrl());
        for (View tab : new View[] {activity.binding.webTab, activity.binding.soundTab, activity.binding.infoTab,
                activity.binding.scanTab, activity.binding.settingsTab, activity.binding.helpTab}) {
            // getResourceEntryName turns each tab's view id into its layout name, and isShown is
            // true only if every ancestor is visible too.
            System.out.println("Tab " + activity.getResources().getResourceEntryName(tab.getId())
                    + (tab.isShown() ? " shown" : " hidden"));
        }
        View screen = activity.getWindow().getDecorView();
        // Native graphics mode makes draw produce real pixels. The bitmap is sized to the decor
        // view, so a width or height of zero would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the write fails if the target
        // directory does not exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }
}
