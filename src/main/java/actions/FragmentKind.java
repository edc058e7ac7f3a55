/*
 * Each constant builds a new tab fragment on every get() call, so a caller that wants to keep one
 * instance has to store the result itself.
 */
package actions;

import androidx.fragment.app.Fragment;

import java.util.function.Supplier;

import app.form.SoundSelectFragment;
import form.InfoFragment;
import form.ScanFragment;
import form.WebFragment;

/**
 * The factories of the fragments that the tabs show.
 */
public enum FragmentKind implements Supplier<Fragment> {
    WEB, SOUND, INFO, SCAN;

    @Override
    public Fragment get() {
        // SCAN has no case of its own and takes the default branch, so a constant added later
        // without its own case would also build a ScanFragment.
        switch (this) {
            case WEB:
                return new WebFragment();
            case SOUND:
                return new SoundSelectFragment();
            case INFO:
                return new InfoFragment();
            default:
                return new ScanFragment();
        }
    }
}
