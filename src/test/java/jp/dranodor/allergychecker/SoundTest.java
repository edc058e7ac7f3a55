/*
 * Tests the alert sound tab under Robolectric. Before each test MainActivity is launched,
 * ShadowMediaPlayer is given a 400 ms duration for any source and the sound tab is opened. One
 * test checks that a sound button stores its raw resource id under "alert_sound", plays it through
 * activity.mediaPlayer and names it in a dialog, and that both the replaced player and the last
 * player end released. The other checks the stored default and that a choice survives switching
 * tabs.
 */
package jp.dranodor.allergychecker;

import static jp.dranodor.allergychecker.MainActivityTest.launch;
import static jp.dranodor.allergychecker.MainActivityTest.shown;
import static jp.dranodor.allergychecker.MainActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.widget.TextView;

import app.form.SoundSelectFragment;

import jp.dranodor.allergychecker.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The alert sound choice. */
@RunWith(RobolectricTestRunner.class)
public class SoundTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * The preferences the app writes "alert_sound" to, read directly by the assertions.
     */
    private SharedPreferences preferences;

    @Before
    public void showSoundTab() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
        controller = launch();
        activity = controller.get();
        // The controller is kept so the first test can destroy the activity and check player
        // release.
        preferences = prefs.Prefs.INSTANCE.preferences(activity);
        tap(activity.binding.soundTab);
    }

    @Test
    public void aSoundButtonStoresPlaysAndNamesItsSound() {
        SoundSelectFragment fragment = (SoundSelectFragment) shown(activity);
        fragment.binding.soundButton3.performClick();

        assertEquals(R.raw.sound3, preferences.getInt("alert_sound", 0));
        assertEquals(R.raw.sound3, shadowOf(activity.mediaPlayer).getSourceResId());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("The alert sound is now Sound 3 (659 Hz).",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        MediaPlayer first = activity.mediaPlayer;
        // After this tap activity.mediaPlayer is a new player that again holds sound 3.
        fragment.binding.extraButton.performClick();
        assertEquals(R.raw.sound3, shadowOf(activity.mediaPlayer).getSourceResId());
        // The replaced player and, when the screen closes, the last one are released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        MediaPlayer last = activity.mediaPlayer;
        // Destroying the activity must release the player still held.
        controller.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(last).getState());
    }

    @Test
    public void theDefaultIsWrittenOnceAndAChoiceIsKept() {
        assertEquals(2131689474, preferences.getInt("alert_sound", 0));
        ((SoundSelectFragment) shown(activity)).binding.soundButton6.performClick();

        // Leaving the tab and coming back must not overwrite the stored choice with the default.
        tap(activity.binding.infoTab);
        tap(activity.binding.soundTab);
        assertEquals(R.raw.sound6, preferences.getInt("alert_sound", 0));
    }
}
