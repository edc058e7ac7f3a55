package Z;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

/**
 * The fragments' short names for {@link util.Prefs#findChild} and {@link prefs.Prefs#preferences}.
 */
public final class a_2 {
    private a_2() {
    }

    public static View o(View root, int id) {
        return util.Prefs.findChild(root, id);
    }

    public static SharedPreferences p(Context context) {
        return prefs.Prefs.INSTANCE.preferences(context);
    }
}
