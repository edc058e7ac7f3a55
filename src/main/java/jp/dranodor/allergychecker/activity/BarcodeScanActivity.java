/*
 * Hosts a barcode scanner screen. onCreate inflates the layout, checks that each required child
 * view exists, stores them in a ScanBinding, and wires the decorated barcode view, a single-decode
 * callback and two click listeners. onResume and onPause resume and pause the scanner, and the
 * paused flag records which of them ran last. A camera permission granted later in
 * onRequestPermissionsResult therefore restarts scanning only while the activity is in the
 * foreground. The capture manager factory reads binding when it runs, so it needs onCreate to have
 * set binding first.
 */
package jp.dranodor.allergychecker.activity;

import actions.ScanClickListener;

import base.CompatActivity;


import checks.NullChecks;

import handler.InsetsListener;
import handler.ResultHandler;

import holder.ScanBinding;

import androidx.core.view.ViewCompat;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.function.Supplier;

import lazy.Provider;

import ui.SystemBars;

import androidx.viewbinding.ViewBindings;

/**
 * バーコードスキャンを担うアクティビティです。
 * {@code com.journeyapps.barcodescanner} のデコレーション付きビューを使い、
 * スキャン結果を {@link ResultHandler} で受け取ります。
 * カメラパーミッションが許可されていない場合は要求し、拒否された後は再要求しません。
 * 画面の向きが縦向きのときだけ画像を表示します。
 */
public final class BarcodeScanActivity extends CompatActivity {
    /**
     * Assigned only in onCreate, after every required view was found; each later use checks it for
     * null and fails through NullChecks.throwUninitialized rather than continuing.
     */
    public ScanBinding binding;
    public final ResultHandler barcodeCallback;
    /**
     * Starts true and is flipped only by markPaused and markResumed, so it reflects whether
     * onResume or onPause ran last; onRequestPermissionsResult reads it.
     */
    public boolean paused;
    public final Provider captureManager;
    /**
     * Set when the request with code 0 returns without a grant; while it is true, onResume checks
     * the permission but makes no new request.
     */
    public boolean permissionDenied;

    public BarcodeScanActivity() {
        super();

        this.paused = true;

        // The constructor runs before onCreate, so binding is still null here; the lambda captures
        // this, not the view, and reads binding.barcodeView only when it is invoked.
        Supplier<CaptureManager> factory = () -> new CaptureManager(this, this.binding.barcodeView);

        this.captureManager = new Provider(factory);

        // This same handler instance is passed to decodeSingle in onCreate, so scan results come
        // back to this activity.
        this.barcodeCallback = new ResultHandler(this);
    }

    /**
     * Called from onPause only after the scanner has been paused, so the framework callback and
     * the flag update follow the camera stop.
     */
    public final void markPaused() {
        super.onPause();
        this.paused = true;
    }

    /**
     * Called first in onResume, so paused is already false before the permission check and any
     * permission result that follows.
     */
    public final void markResumed() {
        super.onResume();
        this.paused = false;
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        NullChecks.checkParameter(configuration, "newConfig");

        super.onConfigurationChanged(configuration);

        ScanBinding scanBinding = this.binding;

        // A null binding here means onCreate has not completed; throw null is reached only if the
        // preceding call returns, and throwing null raises a NullPointerException, so this branch
        // never ends normally.
        if (scanBinding == null) {
            NullChecks.throwUninitialized("binding");
            throw null;
        } else {
            int orientation = configuration.orientation;

            // Only a portrait orientation shows the logo; landscape or an undefined orientation
            // hides it with GONE, so it takes no layout space.
            int visibility = orientation == Configuration.ORIENTATION_PORTRAIT ? View.VISIBLE : View.GONE;

            ((AppCompatImageView) scanBinding.logoView).setVisibility(visibility);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // viewId is set to each child's ID just before that child is looked up. If a lookup
        // returns null, control drops past the nested ifs with viewId still naming that child, and
        // the error at the end reports it.
        View scanView = this.getLayoutInflater().inflate(2131427356, null, false);
        int viewId = 2131230809;

        DecoratedBarcodeView scanBarcodeView = (DecoratedBarcodeView) ViewBindings.findChildViewById(scanView, viewId);

        if (scanBarcodeView != null) {
            viewId = 2131230818;

            FrameLayout scanFrame = (FrameLayout) ViewBindings.findChildViewById(scanView, viewId);

            if (scanFrame != null) {
                viewId = 2131230827;

                AppCompatTextView closeText = (AppCompatTextView) ViewBindings.findChildViewById(scanView, viewId);

                if (closeText != null) {
                    viewId = 2131230937;

                    AppCompatImageView scanLogo = (AppCompatImageView) ViewBindings.findChildViewById(scanView, viewId);

                    if (scanLogo != null) {
                        viewId = 2131230962;

                        AppCompatImageView torchButton = (AppCompatImageView) ViewBindings.findChildViewById(scanView, viewId);

                        if (torchButton != null) {
                            // Reached only when all five lookups succeed; the frame must exist but
                            // is not kept in the binding.
                            ConstraintLayout constraintLayout = (ConstraintLayout) scanView;

                            ScanBinding scanBinding = new ScanBinding(constraintLayout, scanBarcodeView, closeText, scanLogo, torchButton);

                            this.binding = scanBinding;

                            // The layout must be set as content before the insets listener and
                            // system bar setup below act on the window and root view.
                            this.setContentView(constraintLayout);

                            ScanBinding current;
                            ResultHandler resultHandler;

                            // Edge-to-edge and the insets listener apply only from API 34. The
                            // separate API 29 check below also passes there, so API 34 and later
                            // get both.
                            if (Build.VERSION.SDK_INT >= 34) {
                                EdgeToEdge.enable(this);

                                current = this.binding;

                                if (current == null) {
                                    NullChecks.throwUninitialized("binding");
                                    throw null;
                                } else {
                                    InsetsListener insetsListener = new InsetsListener(2);
                                    ViewCompat.setOnApplyWindowInsetsListener((ConstraintLayout) current.root, insetsListener);
                                }
                            }

                            if (Build.VERSION.SDK_INT >= 29) {
                                SystemBars.configure(this.getWindow());
                            }

                            current = this.binding;

                            if (current == null) {
                                NullChecks.throwUninitialized("binding");
                                throw null;
                            } else {
                                Intent intent = this.getIntent();
                                DecoratedBarcodeView decoratedBarcodeView = (DecoratedBarcodeView) current.barcodeView;

                                // initializeFromIntent runs before decodeSingle, so the settings
                                // the intent carries apply to the decoding that starts here.
                                decoratedBarcodeView.initializeFromIntent(intent);

                                resultHandler = this.barcodeCallback;

                                // decodeSingle reads one code and hands it to resultHandler.
                                decoratedBarcodeView.decodeSingle(resultHandler);
                                current = this.binding;

                                if (current == null) {
                                    NullChecks.throwUninitialized("binding");
                                    throw null;
                                } else {
                                    // The second argument tells ScanClickListener which view it
                                    // serves: 0 for the close text here, 1 for the torch button
                                    // below.
                                    ScanClickListener closeListener = new ScanClickListener(this, 0);

                                    ((AppCompatTextView) current.closeText).setOnClickListener(closeListener);
                                    current = this.binding;

                                    if (current == null) {
                                        NullChecks.throwUninitialized("binding");
                                        throw null;
                                    } else {
                                        ScanClickListener torchListener = new ScanClickListener(this, 1);

                                        ((AppCompatImageView) current.torchButton).setOnClickListener(torchListener);
                                        // This return is the only exit from the success path; any
                                        // fall-through means a required view was missing.
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Builds the message from the resource name of the missing view. For example, if only the
        // torch button is absent, viewId still holds the last ID assigned and the name of that ID
        // is reported.
        String missingId = scanView.getResources().getResourceName(viewId);
        String errorMessage = "Missing required view with ID: ".concat(missingId);

        throw new NullPointerException(errorMessage);
    }

    @Override
    public final void onPause() {
        ScanBinding scanBinding = this.binding;

        if (scanBinding != null) {
            ((DecoratedBarcodeView) scanBinding.barcodeView).pause();
            this.markPaused();
        } else {
            NullChecks.throwUninitialized("binding");
            throw null;
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        NullChecks.checkParameter(permissions, "permissions");
        NullChecks.checkParameter(grantResults, "grantResults");

        ScanBinding scanBinding;

        // Only code 0 is handled here; it is the code onResume uses for the camera request. Any
        // other code goes to the superclass.
        if (requestCode == 0) {
            // An empty grantResults array, which Android delivers when the request is cancelled,
            // counts as a denial. Otherwise the first entry is compared with 0, the value of
            // PackageManager.PERMISSION_GRANTED.
            if (grantResults.length == 0 || grantResults[0] != 0) {
                this.permissionDenied = true;
            } else {
                this.permissionDenied = false;

                // If the result arrives while paused, the scanner stays paused; the next onResume
                // finds the permission granted and resumes it there.
                if (!this.paused) {
                    scanBinding = this.binding;

                    if (scanBinding == null) {
                        NullChecks.throwUninitialized("binding");
                        throw null;
                    }

                    ((DecoratedBarcodeView) scanBinding.barcodeView).resume();
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public final void onResume() {
        String cameraPermission;
        // Runs before the check so paused is false if a permission dialog is shown and its result
        // later reaches onRequestPermissionsResult.
        this.markResumed();

        cameraPermission = "android.permission.CAMERA";

        int checkPermission = this.checkSelfPermission(cameraPermission);

        int grantedCode = PackageManager.PERMISSION_GRANTED;

        boolean permissionGranted = checkPermission == grantedCode;

        ScanBinding scanBinding;

        if (permissionGranted) {
            scanBinding = this.binding;

            if (scanBinding != null) {
                ((DecoratedBarcodeView) scanBinding.barcodeView).resume();
            } else {
                NullChecks.throwUninitialized("binding");
                throw null;
            }
        } else {
            // When no request has been refused yet, asks with code 0. The answer arrives in
            // onRequestPermissionsResult, which resumes the scanner if the activity is still
            // resumed.
            if (!this.permissionDenied) {
                String[] permissions = new String[]{cameraPermission};

                this.requestPermissions(permissions, (byte) 0);
            }
        }
    }
}
