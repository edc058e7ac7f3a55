package handler;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Pads the view by the system bars, so that edge-to-edge content stays clear of them.
 */
public final class InsetsListener implements OnApplyWindowInsetsListener {
    /** The screen number (2 scan, 3 main, 4 single web) changes nothing: all pad alike. */
    public InsetsListener(int screen) {
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // Only the system bars are counted; the keyboard and display cutouts are not.
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        // Replaces any padding the view had. Returning the insets unconsumed lets the child views
        // see them too.
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        return insets;
    }
}
