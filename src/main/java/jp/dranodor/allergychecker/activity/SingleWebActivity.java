package jp.dranodor.allergychecker.activity;

import form.WebFragment;

import handler.InsetsListener;

import insets.InsetsCompat;
import insets.ViewRegistry;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.activity.o_2;
import androidx.fragment.app.E;
import androidx.fragment.app.a_2;
import androidx.fragment.app.r_2;
import androidx.fragment.app.s_2;

import java.util.WeakHashMap;

import ui.SystemBars;

/**
 * 単一 Web ページの表示専用アクティビティです。
 * インテントの {@code url} を取得し、その URL を表示する {@link WebFragment} を配置します。
 */
public final class SingleWebActivity extends s_2 {
    public static final int DEFAULT_FLAG = 0;

    @Override
    public final void onCreate(Bundle bundle) {
        Intent intent;
        super.onCreate(bundle);

        // Only on a fresh start; after recreation the fragment manager restores the WebFragment
        // itself, so adding one here would create a duplicate.
        if (bundle == null) {
            WebFragment fragment = new WebFragment();

            intent = this.getIntent();
            // If the intent has no "url" extra, url is null and the fragment is given a null url.
            String url = intent.getStringExtra("url");

            fragment.url = url;

            E fragmentManager = ((r_2) this.r.host).s;

            fragmentManager.getClass();

            a_2 transaction = new a_2(fragmentManager);
            String tag = null;

            transaction.e(android.R.id.content, (androidx.fragment.app.o_2) fragment, tag, 1);
            transaction.d(false);

            int sdkVersion = Build.VERSION.SDK_INT;

            // On API 34 and above the content view gets a background color and an insets listener
            // before drawing edge-to-edge.
            if (sdkVersion >= 34) {
                View contentView = this.findViewById(android.R.id.content);
                Resources resources = this.getResources();
                int colorRes = 2131034162;

                contentView.setBackgroundColor(resources.getColor(colorRes, (Resources.Theme) null));
                o_2.a(this);

                View rootView = this.findViewById(android.R.id.content);
                InsetsListener insetsListener = new InsetsListener(4);
                WeakHashMap views = ViewRegistry.views;

                InsetsCompat.setOnApplyListener(rootView, insetsListener);
            }

            // This runs only on a fresh start, because the whole block is inside the bundle ==
            // null check.
            if (sdkVersion >= 29) {
                Window window = this.getWindow();

                SystemBars.configure(window);
            }
        }
    }
}
