package upload;

import androidx.appcompat.app.AlertDialog;

import app.form.OkClickListener;

import jp.dranodor.allergychecker.R;
import jp.dranodor.allergychecker.activity.MainActivity;

/**
 * Ends an upload on the main screen: hides the progress overlay and shows the server's answer.
 */
public final class UploadCallback {
    private final MainActivity activity;

    /** The kind number the caller passes (1) changes nothing. */
    public UploadCallback(MainActivity activity, int kind) {
        this.activity = activity;
    }

    /**
     * Must run on the main thread. The overlay is hidden on success and on failure alike.
     */
    public void onResult(boolean success, String answer) {
        this.activity.setProgressVisible(false);
        new AlertDialog.Builder(this.activity)
                .setTitle(success ? R.string.upload_success_title : R.string.error_dialog_title)
                .setMessage(answer)
                .setPositiveButton(android.R.string.ok, new OkClickListener())
                .show();
    }
}
