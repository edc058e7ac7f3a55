/*
 * Holds the alert sound screen's root frame, one extra image button and six numbered sound buttons
 * in final fields set once by the constructor.
 */
package binding;

import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The views of the alert sound screen (layout fragment_sound_select).
 */
public final class SoundSelectBinding {
    public final FrameLayout root;
    public final AppCompatImageView extraButton;
    /**
     * The buttons are numbered from 1, while ALERT_SOUNDS and the SoundClickListener indices start
     * at 0.
     */
    public final AppCompatImageView soundButton1;
    public final AppCompatImageView soundButton2;
    public final AppCompatImageView soundButton3;
    public final AppCompatImageView soundButton4;
    public final AppCompatImageView soundButton5;
    public final AppCompatImageView soundButton6;

    /**
     * All seven buttons have the same type, so a swapped argument still compiles. The order is the
     * root, then the extra button, then sound buttons 1 to 6.
     */
    public SoundSelectBinding(FrameLayout root, AppCompatImageView extraButton, AppCompatImageView soundButton1,
            AppCompatImageView soundButton2, AppCompatImageView soundButton3, AppCompatImageView soundButton4,
            AppCompatImageView soundButton5, AppCompatImageView soundButton6) {
        this.root = root;
        this.extraButton = extraButton;
        this.soundButton1 = soundButton1;
        this.soundButton2 = soundButton2;
        this.soundButton3 = soundButton3;
        this.soundButton4 = soundButton4;
        this.soundButton5 = soundButton5;
        this.soundButton6 = soundButton6;
    }
}
