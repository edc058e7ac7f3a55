package util;

import android.view.View;

import androidx.viewbinding.ViewBindings;

/**
 * Looks up the views of an inflated layout.
 */
public final class Prefs {
    private Prefs() {
    }

    /** Returns the child of root with the given id, or null when the layout has none. */
    public static View findChild(View root, int id) {
        return ViewBindings.findChildViewById(root, id);
    }
}
