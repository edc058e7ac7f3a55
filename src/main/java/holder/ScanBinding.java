/*
 * Holds the scan screen's views in final fields set once by the constructor: the root, the
 * decorated barcode view, the close text, the logo and the torch button.
 */
package holder;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

/**
 * The views of the scan screen (layout activity_barcode_scan).
 */
public final class ScanBinding {
    public final ConstraintLayout root;
    /**
     * ScanClickListener turns the torch on and off through this view.
     */
    public final DecoratedBarcodeView barcodeView;
    public final AppCompatTextView closeText;
    public final AppCompatImageView logoView;
    public final AppCompatImageView torchButton;

    /**
     * logoView and torchButton have the same type, so swapping their arguments still compiles.
     */
    public ScanBinding(ConstraintLayout root, DecoratedBarcodeView barcodeView, AppCompatTextView closeText,
            AppCompatImageView logoView, AppCompatImageView torchButton) {
        this.root = root;
        this.barcodeView = barcodeView;
        this.closeText = closeText;
        this.logoView = logoView;
        this.torchButton = torchButton;
    }
}
