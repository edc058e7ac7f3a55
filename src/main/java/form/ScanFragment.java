/*
 * Builds one centred button in code. A tap sets up scan options that use BarcodeScanActivity as
 * the capture screen and accept only EAN-13 and EAN-8 barcodes. It then starts the scan through
 * the host activity's scanLauncher.
 */
package form;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.journeyapps.barcodescanner.ScanOptions;

import jp.dranodor.allergychecker.R;
import jp.dranodor.allergychecker.activity.BarcodeScanActivity;
import jp.dranodor.allergychecker.activity.MainActivity;

/**
 * One button that starts the barcode scan for a JAN code.
 */
public final class ScanFragment extends Fragment {
    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Wrapping the button in a FrameLayout lets it keep its own size and sit in the centre
        // instead of filling the fragment.
        FrameLayout root = new FrameLayout(inflater.getContext());
        Button button = new Button(inflater.getContext());
        button.setText(R.string.scan_button);
        // requireActivity is called when the button is tapped, and the cast assumes the host is
        // MainActivity; any other host throws ClassCastException.
        button.setOnClickListener(view -> {
            ScanOptions options = new ScanOptions();
            options.setCaptureActivity(BarcodeScanActivity.class);
            // JAN codes use the EAN-13 and EAN-8 formats, so other barcode types are not read.
            options.setDesiredBarcodeFormats(ScanOptions.EAN_13, ScanOptions.EAN_8);
            ((MainActivity) requireActivity()).scanLauncher.launch(options);
        });
        root.addView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        return root;
    }
}
