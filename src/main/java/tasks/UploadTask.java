package tasks;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import http.HttpRequest;

import upload.UploadCallback;

/**
 * Sends the request and hands the server's answer, or the failure, to the callback on the main
 * thread.
 */
public final class UploadTask implements Runnable {
    private final HttpRequest request;
    private final UploadCallback callback;

    /** The kind number the caller passes (6) changes nothing. */
    public UploadTask(HttpRequest request, int kind, UploadCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The callback shows a dialog, so results are posted to the main thread.
        Handler mainThread = new Handler(Looper.getMainLooper());
        try {
            String answer = this.request.send();
            // success is true only when send returned, which means a status under 400.
            mainThread.post(() -> this.callback.onResult(true, answer));
        } catch (IOException e) {
            // A null message becomes the text "null".
            mainThread.post(() -> this.callback.onResult(false, String.valueOf(e.getMessage())));
        }
    }
}
