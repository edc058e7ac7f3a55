/*
 * Runs the app's main screen. onCreate inflates the layout, checks that each required child view
 * exists, stores the kept ones in a MainBinding, and attaches one MainClickListener per tab. The
 * constructor fills the Provider fields for the URL builder and the fragments, and registers a
 * barcode scan launcher before the lifecycle reaches STARTED. showPage sets the web fragment's URL
 * and load flag, then hands the fragment to navigateTo. navigateTo swaps the fragment in the
 * container frame, or reloads the URL when the web fragment is already shown there. playSound
 * keeps one MediaPlayer at a time, and onDestroy releases it.
 */
package jp.dranodor.allergychecker.activity;

import actions.FragmentKind;
import actions.MainClickListener;

import base.CompatActivity;

import binding.MainBinding;

import checks.NullChecks;


import form.InfoFragment;
import form.ScanFragment;
import app.form.SoundSelectFragment;
import form.WebFragment;

import handler.InsetsListener;
import handler.ResultHandler;

import androidx.core.view.ViewCompat;

import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.activity.result.ActivityResultLauncher;
import androidx.lifecycle.Lifecycle;

import com.google.android.material.appbar.AppBarLayout;
import com.journeyapps.barcodescanner.ScanContract;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import layout.WebBinding;

import lazy.Provider;


import routing.Endpoint;
import routing.UrlBuilder;

import ui.SystemBars;

import androidx.viewbinding.ViewBindings;

/**
 * アプリ全体を統括するメインアクティビティです。
 * タブのクリックに応じて各フラグメントをフレーム内へ差し替え、
 * 初回生成時は設定ページを Web 表示します。
 */
public final class MainActivity extends CompatActivity {
    /**
     * Assigned in onCreate after every required view was found; later uses check it for null and
     * fail through NullChecks.throwUninitialized.
     */
    public MainBinding binding;
    public final Provider settingsProvider;
    /**
     * Each fragment provider is built from a FragmentKind; navigateTo compares the passed fragment
     * with each provider's result to pick the transaction tag.
     */
    public final Provider webFragmentProvider;
    public final Provider soundFragmentProvider;
    public final Provider infoFragmentProvider;
    public final Provider scanFragmentProvider;
    /**
     * Registered in the constructor with a ScanContract; scan results are delivered to the
     * ResultHandler built for this activity.
     */
    public final ActivityResultLauncher scanLauncher;
    /**
     * Holds at most one player; playSound replaces it, and onDestroy releases it and sets it back
     * to null.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Counts this activity's launcher registrations, giving each its own key.
     */
    private final AtomicInteger nextLocalRequestCode = new AtomicInteger();

    public MainActivity() {
        super();

        Supplier<UrlBuilder> factory = () -> new UrlBuilder();

        this.settingsProvider = new Provider(factory);

        FragmentKind fragmentKind = FragmentKind.WEB;

        this.webFragmentProvider = new Provider(fragmentKind);

        fragmentKind = FragmentKind.SOUND;

        this.soundFragmentProvider = new Provider(fragmentKind);

        fragmentKind = FragmentKind.INFO;

        this.infoFragmentProvider = new Provider(fragmentKind);

        fragmentKind = FragmentKind.SCAN;

        this.scanFragmentProvider = new Provider(fragmentKind);

        ScanContract contract = new ScanContract();

        ResultHandler resultHandler = new ResultHandler(this);

        androidx.activity.result.ActivityResultRegistry registry = this.getActivityResultRegistry();
        String caller = "registry";

        NullChecks.checkParameter(registry, caller);

        // getAndIncrement returns the old value, so the first registration gets key activity_rq#0
        // and the next activity_rq#1.
        int nextRequest = this.nextLocalRequestCode.getAndIncrement();
        String key = "activity_rq#" + nextRequest;

        NullChecks.checkParameter(key, "key");

        Lifecycle lifecycle = this.getLifecycle();
        Lifecycle.State requiredState = Lifecycle.State.STARTED;

        // Registration is allowed only while the state is below STARTED, that is INITIALIZED or
        // CREATED. During construction the state is INITIALIZED, so the launcher is registered;
        // the else branch throws, so the final field is never left unassigned.
        if (lifecycle.getCurrentState().compareTo(requiredState) < 0) {
            this.scanLauncher = registry.register(key, this, contract, resultHandler);
        } else {
            String message = "LifecycleOwner " + this + " is attempting to register while current state is " + lifecycle.getCurrentState() + ". LifecycleOwners must call register before they are STARTED.";

            throw new IllegalStateException(message.toString());
        }
    }

    /**
     * Casts the web provider's object to WebFragment; any other type from that provider would
     * throw ClassCastException here.
     */
    public final WebFragment getWebFragment() {
        return (WebFragment) this.webFragmentProvider.get();
    }

    public final UrlBuilder getSettings() {
        return (UrlBuilder) this.settingsProvider.get();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // viewId is set to each child's ID just before that child is looked up. A null lookup
        // drops past the nested ifs with viewId still naming that child, and the error at the end
        // reports it.
        View mainView = this.getLayoutInflater().inflate(2131427357, null, false);
        int viewId = 2131230817;

        LinearLayoutCompat tabBar = (LinearLayoutCompat) ViewBindings.findChildViewById(mainView, viewId);

        if (tabBar != null) {
            viewId = 2131230925;

            FrameLayout fragmentFrame = (FrameLayout) ViewBindings.findChildViewById(mainView, viewId);

            if (fragmentFrame != null) {
                viewId = 2131230960;

                AppCompatImageView scanButton = (AppCompatImageView) ViewBindings.findChildViewById(mainView, viewId);

                if (scanButton != null) {
                    viewId = 2131231086;

                    FrameLayout progressOverlay = (FrameLayout) ViewBindings.findChildViewById(mainView, viewId);

                    if (progressOverlay != null) {
                        viewId = 2131231169;

                        AppCompatImageView settingsButton = (AppCompatImageView) ViewBindings.findChildViewById(mainView, viewId);

                        if (settingsButton != null) {
                            viewId = 2131231195;

                            AppCompatImageView webButton = (AppCompatImageView) ViewBindings.findChildViewById(mainView, viewId);

                            if (webButton != null) {
                                viewId = 2131231197;

                                AppCompatImageView helpButton = (AppCompatImageView) ViewBindings.findChildViewById(mainView, viewId);

                                if (helpButton != null) {
                                    viewId = 2131231198;

                                    AppCompatImageView soundButton = (AppCompatImageView) ViewBindings.findChildViewById(mainView, viewId);

                                    if (soundButton != null) {
                                        viewId = 2131231199;

                                        AppCompatImageView infoButton = (AppCompatImageView) ViewBindings.findChildViewById(mainView, viewId);

                                        if (infoButton != null) {
                                            viewId = 2131231235;

                                            AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(mainView, viewId);

                                            if (appBar != null) {
                                                // Reached only after all ten lookups succeed. The
                                                // tab bar, fragment frame and app bar must exist but
                                                // are not kept in the binding; navigateTo finds the
                                                // frame again by the same ID, 2131230925.
                                                ConstraintLayout constraintLayout = (ConstraintLayout) mainView;

                                                MainBinding mainBinding = new MainBinding(constraintLayout, scanButton, progressOverlay, settingsButton, webButton, helpButton, soundButton, infoButton);

                                                this.binding = mainBinding;

                                                this.setContentView(constraintLayout);

                                                MainBinding current;
                                                InsetsListener insetsListener;
                                                MainClickListener listener;

                                                int sdkVersion = Build.VERSION.SDK_INT;

                                                // Edge-to-edge and the insets listener apply from
                                                // API 34, and system bar setup from API 29, so API
                                                // 34 and later get both.
                                                if (sdkVersion >= 34) {
                                                    EdgeToEdge.enable(this);

                                                    current = this.binding;

                                                    if (current == null) {
                                                        NullChecks.throwUninitialized("binding");
                                                        throw null;
                                                    } else {
                                                        insetsListener = new InsetsListener(3);

                                                        ViewCompat.setOnApplyWindowInsetsListener(current.root, insetsListener);
                                                    }
                                                }

                                                if (sdkVersion >= 29) {
                                                    Window window = this.getWindow();

                                                    SystemBars.configure(window);
                                                }

                                                current = this.binding;

                                                if (current == null) {
                                                    NullChecks.throwUninitialized("binding");
                                                    throw null;
                                                } else {
                                                    // The codes tell MainClickListener which tab was
                                                    // tapped: webTab 0, soundTab 1, infoTab 2, scanTab
                                                    // 3, settingsTab 4, helpTab 5.
                                                    listener = new MainClickListener(this, 0);

                                                    current.webTab.setOnClickListener(listener);

                                                    current = this.binding;

                                                    if (current == null) {
                                                        NullChecks.throwUninitialized("binding");
                                                        throw null;
                                                    } else {
                                                        listener = new MainClickListener(this, 1);

                                                        current.soundTab.setOnClickListener(listener);

                                                        current = this.binding;

                                                        if (current == null) {
                                                            NullChecks.throwUninitialized("binding");
                                                            throw null;
                                                        } else {
                                                            listener = new MainClickListener(this, 2);

                                                            current.infoTab.setOnClickListener(listener);

                                                            current = this.binding;

                                                            if (current == null) {
                                                                NullChecks.throwUninitialized("binding");
                                                                throw null;
                                                            } else {
                                                                listener = new MainClickListener(this, 3);

                                                                current.scanTab.setOnClickListener(listener);

                                                                current = this.binding;

                                                                if (current == null) {
                                                                    NullChecks.throwUninitialized("binding");
                                                                    throw null;
                                                                } else {
                                                                    listener = new MainClickListener(this, 4);

                                                                    current.settingsTab.setOnClickListener(listener);

                                                                    current = this.binding;

                                                                    if (current == null) {
                                                                        NullChecks.throwUninitialized("binding");
                                                                        throw null;
                                                                    } else {

                                                                        listener = new MainClickListener(this, 5);

                                                                        current.helpTab.setOnClickListener(listener);

                                                                        // The settings page is shown only on a fresh start.
                                                                        // On recreation the bundle is non-null and the
                                                                        // fragment manager restores its fragments, so
                                                                        // nothing is replaced.
                                                                        if (bundle == null) {
                                                                            Endpoint endpoint = Endpoint.SETTINGS;

                                                                            this.showPage(endpoint);
                                                                            return;
                                                                        } else {
                                                                            return;
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // The message names the first missing view, taken from viewId as it stood when its lookup
        // failed.
        String missingId = mainView.getResources().getResourceName(viewId);
        String errorMessage = "Missing required view with ID: ".concat(missingId);

        throw new NullPointerException(errorMessage);
    }

    /**
     * Builds the URL for the endpoint with an empty parameter map, sets loadRequested, and
     * navigates without a back-stack entry. If the web fragment is already in the frame,
     * navigateTo reloads the new URL instead of replacing the fragment.
     */
    public final void showPage(Endpoint endpoint) {
        WebFragment fragment = this.getWebFragment();

        this.getSettings().getClass();

        NullChecks.checkParameter(endpoint, "name");

        fragment.url = UrlBuilder.build(endpoint, new HashMap<>()).toString();

        WebFragment webFragment = this.getWebFragment();

        webFragment.loadRequested = true;

        this.navigateTo((androidx.fragment.app.Fragment) webFragment, false);
    }

    /**
     * i is a resource ID passed to MediaPlayer.create. If create returns null because the resource
     * cannot be played, mediaPlayer stays null and nothing starts, while the old player has
     * already been released.
     */
    public final void playSound(int i) {
        MediaPlayer player = this.mediaPlayer;

        if (player != null) {
            // The previous player is stopped and released before it is replaced.
            player.stop();
            player.release();
        }

        player = MediaPlayer.create(this, i);
        this.mediaPlayer = player;

        if (player != null) {
            player.start();
        }
    }

    @Override
    public final void onDestroy() {
        // Released before super.onDestroy and set to null, so a later playSound skips stop and
        // release on the freed player; calling stop on a released player throws
        // IllegalStateException.
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }

        super.onDestroy();
    }

    /**
     * GONE rather than INVISIBLE takes the overlay out of layout while it is hidden.
     */
    public final void setProgressVisible(boolean visible) {
        MainBinding mainBinding = this.binding;

        if (mainBinding != null) {
            int visibility = visible ? View.VISIBLE : View.GONE;

            mainBinding.progressOverlay.setVisibility(visibility);
        } else {
            NullChecks.throwUninitialized("binding");
            throw null;
        }
    }

    public final void navigateTo(androidx.fragment.app.Fragment fragment, boolean addToBackStack) {
        androidx.fragment.app.FragmentManager fragmentManager = this.getSupportFragmentManager();
        // Finds whatever currently sits in the container frame, the same frame onCreate required;
        // the result is null if nothing has been placed there yet.
        androidx.fragment.app.Fragment current = fragmentManager.findFragmentById(2131230925);

        // Comparing the fragments' tags, not a new transaction, means a tap on the current tab
        // does not replace it again.
        if (current != null && NullChecks.areEqual(current.getTag(), fragment.getTag())) {
            // 同じフラグメントが表示中なら、Web 表示のときだけ URL を読み込み直す
            if (current.equals(this.getWebFragment())) {
                WebFragment webFragment = this.getWebFragment();
                String newUrl = webFragment.url;

                // A null or empty URL skips the reload, as for a web fragment whose url was never
                // set.
                boolean hasUrl = newUrl != null && newUrl.length() != 0;
                if (hasUrl) {
                    WebBinding webBinding = webFragment.binding;

                    NullChecks.checkNotNull(webBinding);
                    String url = webFragment.url;

                    NullChecks.checkNotNull(url);
                    ((WebView) webBinding.webView).loadUrl(url);
                }
            }
        } else {
            String tag;

            // The tag is chosen by matching against each provider's fragment in the order web,
            // sound, info, scan. A fragment matching none gets an empty tag, not null.
            if (NullChecks.areEqual(fragment, this.getWebFragment())) {
                tag = "web";
            } else if (NullChecks.areEqual(fragment, (SoundSelectFragment) this.soundFragmentProvider.get())) {
                tag = "sound";
            } else if (NullChecks.areEqual(fragment, (InfoFragment) this.infoFragmentProvider.get())) {
                tag = "info";
            } else {
                boolean isScanFragment = NullChecks.areEqual(fragment, (ScanFragment) this.scanFragmentProvider.get());
                tag = "";

                if (isScanFragment) {
                    tag = "scan";
                }
            }

            androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
            // replace removes whatever is in the frame and adds this fragment under the chosen
            // tag; that tag is what the equality check at the top compares next time.
            transaction.replace(2131230925, fragment, tag);

            // A back-stack entry is added only when requested and the fragment being replaced is a
            // WebFragment. showPage passes false, so its navigation never adds one.
            if (addToBackStack && current instanceof WebFragment) {
                boolean backStackAllowed = transaction.isAddToBackStackAllowed();

                if (backStackAllowed) {
                    transaction.addToBackStack(null);
                } else {
                    String message = "This FragmentTransaction is not allowed to be added to the back stack.";

                    throw new IllegalStateException(message.toString());
                }
            }

            // commit schedules the change rather than applying it at once, so an immediate
            // findFragmentById may still return the previous fragment.
            transaction.commit();
        }
    }
}
