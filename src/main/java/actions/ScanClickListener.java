package actions;

import android.view.View;

import jp.dranodor.allergychecker.activity.BarcodeScanActivity;

/**
 * The scan screen's controls: 0 the close text finishes the screen, 1 the torch button turns the
 * torch on and off in turn.
 */
public final class ScanClickListener implements View.OnClickListener {
    private final BarcodeScanActivity activity;
    private final int action;
    /**
     * The torch state this listener last set. It starts off and is never read back from the
     * camera.
     */
    private boolean torchOn;

    public ScanClickListener(BarcodeScanActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        // Any action other than 0 toggles the torch.
        if (this.action == 0) {
            this.activity.finish();
            return;
        }
        this.torchOn = !this.torchOn;
        if (this.torchOn) {
            this.activity.binding.barcodeView.setTorchOn();
        } else {
            this.activity.binding.barcodeView.setTorchOff();
        }
    }
}
