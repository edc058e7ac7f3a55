package insets;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;

public final class InsetsCompat {
    private InsetsCompat() {
    }

    public static void setOnApplyListener(View view, OnApplyWindowInsetsListener listener) {
        ViewRegistry.views.put(view, listener);
        ViewCompat.setOnApplyWindowInsetsListener(view, listener);
    }
}
