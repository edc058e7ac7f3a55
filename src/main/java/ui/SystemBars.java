package ui;

import android.view.Window;

/**
 * Holds static window setup only and is never instantiated.
 */
public final class SystemBars {
    private SystemBars() {
    }

    /** Lets the navigation bar stay transparent over edge-to-edge content. */
    public static void configure(Window window) {
        // Callers call this on API 29 and above only.
        window.setNavigationBarContrastEnforced(false);
    }
}
