/*
 * Shows one web page. A WebFragment is placed in the window's content view with its URL taken from
 * the intent's url extra. The fragment is added only when there is no saved state, because on
 * recreation the fragment manager restores it. Window styling then follows on every call: from API
 * 34 a background color, edge-to-edge and an insets listener, and from API 29 the system bars.
 */
package jp.dranodor.allergychecker.activity;

import form.WebFragment;

import handler.InsetsListener;

import androidx.core.view.ViewCompat;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.activity.EdgeToEdge;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentActivity;

import ui.SystemBars;

/**
 * 単一 Web ページの表示専用アクティビティです。
 * インテントの {@code url} を取得し、その URL を表示する {@link WebFragment} を配置します。
 */
public final class SingleWebActivity extends FragmentActivity {
    @Override
    public final void onCreate(Bundle bundle) {
        Intent intent;
        super.onCreate(bundle);

        // getStringExtra returns null when the extra is absent, leaving the fragment's url null.
        if (bundle == null) {
            WebFragment fragment = new WebFragment();

            intent = this.getIntent();
            String url = intent.getStringExtra("url");

            fragment.url = url;

            FragmentManager fragmentManager = this.getSupportFragmentManager();

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            String tag = null;

            // The null tag means this fragment is reachable only by container ID, never by tag.
            transaction.add(android.R.id.content, fragment, tag);
            transaction.commit();
        }

        int sdkVersion = Build.VERSION.SDK_INT;

        if (sdkVersion >= 34) {
            View contentView = this.findViewById(android.R.id.content);
            Resources resources = this.getResources();
            // getColor with a null theme resolves the color resource without applying theme
            // attributes.
            int colorRes = 2131034162;

            contentView.setBackgroundColor(resources.getColor(colorRes, (Resources.Theme) null));
            EdgeToEdge.enable(this);

            View rootView = this.findViewById(android.R.id.content);
            InsetsListener insetsListener = new InsetsListener(4);

            ViewCompat.setOnApplyWindowInsetsListener(rootView, insetsListener);
        }

        // This runs on every start, recreation included, since each new window needs its bars set
        // up again.
        if (sdkVersion >= 29) {
            Window window = this.getWindow();

            SystemBars.configure(window);
        }
    }
}
