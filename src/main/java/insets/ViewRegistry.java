package insets;

import java.util.WeakHashMap;

/**
 * The views that were given an insets listener, with their listener.
 */
public final class ViewRegistry {
    public static final WeakHashMap<android.view.View, androidx.core.view.OnApplyWindowInsetsListener> views = new WeakHashMap<>();

    private ViewRegistry() {
    }
}
