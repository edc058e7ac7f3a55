/*
 * Starts MainActivity and checks what a fresh start shows and what each tab tap shows or loads.
 * The helpers follow one pattern: act, then drain the main looper so fragment transactions are
 * committed before the shown fragment or the loaded URL is read.
 */
package jp.dranodor.allergychecker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import jp.dranodor.allergychecker.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import routing.Endpoint;

/** The start and the tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static MainActivity start() {
        return launch().get();
    }

    /** Starts MainActivity and keeps its controller, for tests that recreate or destroy it. */
    static ActivityController<MainActivity> launch() {
        // setup() runs the activity through resume, and idling then commits the start-up fragment
        // transaction.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * Returns the fragment that the support fragment manager holds under that id. The tests
     * compare it by identity with the activity's own instances.
     */
    static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(2131230925);
    }

    static String loadedUrl(MainActivity activity) {
        // Reads the URL the shadow recorded from loadUrl, not a page that was actually fetched.
        return shadowOf(activity.getWebFragment().binding.webView).getLastLoadedUrl();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * performClick runs the listener at once, and idle then completes the fragment change it
     * causes.
     */
    static void tap(View tab) {
        tab.performClick();
        idle();
    }

    @Test
    public void freshStartShowsTheTabsAndTheSettingsPage() {
        MainActivity activity = start();

        for (View tab : new View[] {activity.binding.webTab, activity.binding.soundTab, activity.binding.infoTab,
                activity.binding.scanTab, activity.binding.settingsTab, activity.binding.helpTab}) {
            assertTrue(tab.isShown());
        }
        assertSame(activity.getWebFragment(), shown(activity));
        // A fresh start loads the settings page and not the top page.
        assertEquals(Endpoint.SETTINGS.getUri().toString(), loadedUrl(activity));
    }

    @Test
    public void eachTabShowsItsPageOrScreen() {
        MainActivity activity = start();

        // The web page is showing: its tab loads the page into it at once, with no new fragment.
        activity.binding.webTab.performClick();
        // Checked before idling, so the URL must already be loaded without any pending transaction
        // being run.
        assertEquals(Endpoint.TOP.getUri().toString(), loadedUrl(activity));
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(activity.getWebFragment(), shown(activity));

        tap(activity.binding.soundTab);
        // assertSame shows that the provider returns the same instance each time and does not
        // build a new fragment.
        assertSame(activity.soundFragmentProvider.get(), shown(activity));

        tap(activity.binding.infoTab);
        assertSame(activity.infoFragmentProvider.get(), shown(activity));
        // The text is the app name and version name, joined by a line break, as InfoFragment
        // builds it.
        assertEquals("Allergy Checker\n1.0", ((TextView) shown(activity).getView()).getText().toString());

        tap(activity.binding.scanTab);
        assertSame(activity.scanFragmentProvider.get(), shown(activity));

        tap(activity.binding.settingsTab);
        // The settings tab goes back to the same web fragment instance and loads the settings page
        // into it.
        assertSame(activity.getWebFragment(), shown(activity));
        assertEquals(Endpoint.SETTINGS.getUri().toString(), loadedUrl(activity));

        tap(activity.binding.helpTab);
        assertEquals(Endpoint.HELP.getUri().toString(), loadedUrl(activity));
        // None of the tab taps above left an entry on the back stack.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }
}
