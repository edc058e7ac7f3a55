/*
 * Holds the main screen's root layout, its six tab images and the progress overlay in final
 * fields. The constructor sets them once, so other code reads views from these fields and does not
 * look them up.
 */
package binding;

import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The views of the main screen (layout activity_main).
 */
public final class MainBinding {
    public final ConstraintLayout root;
    public final AppCompatImageView scanTab;
    public final FrameLayout progressOverlay;
    public final AppCompatImageView settingsTab;
    public final AppCompatImageView webTab;
    public final AppCompatImageView helpTab;
    public final AppCompatImageView soundTab;
    public final AppCompatImageView infoTab;

    /**
     * All six tabs have the same type, so swapped arguments still compile and would quietly wire
     * the wrong views. Callers must follow this parameter order, in which scanTab comes before
     * webTab.
     */
    public MainBinding(ConstraintLayout root, AppCompatImageView scanTab, FrameLayout progressOverlay,
            AppCompatImageView settingsTab, AppCompatImageView webTab, AppCompatImageView helpTab,
            AppCompatImageView soundTab, AppCompatImageView infoTab) {
        this.root = root;
        this.scanTab = scanTab;
        this.progressOverlay = progressOverlay;
        this.settingsTab = settingsTab;
        this.webTab = webTab;
        this.helpTab = helpTab;
        this.soundTab = soundTab;
        this.infoTab = infoTab;
    }
}
