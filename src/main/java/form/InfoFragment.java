/*
 * Builds its view in code and not from a layout. The view is one centred TextView that shows the
 * app name and, on the next line, the installed version name.
 */
package form;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import jp.dranodor.allergychecker.R;

/**
 * Shows the app's name and version.
 */
public final class InfoFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        String version;
        // If the lookup throws NameNotFoundException, the second line stays empty and the fragment
        // still shows its view.
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        // The one-argument setTextSize uses scaled sp units, so 20 follows the user's font size
        // setting.
        text.setTextSize(20);
        // With the name Allergy Checker and version 1.0 the text is Allergy Checker, a line break,
        // then 1.0, which is what MainActivityTest asserts.
        text.setText(getString(R.string.app_name) + "\n" + version);
        return text;
    }
}
