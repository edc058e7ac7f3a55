/*
 * send builds a multipart/form-data POST by hand. The query text is appended to the URL, each map
 * entry becomes one part named by its key with the filename key.jpg, and the answer body is read
 * as UTF-8 text. A new random boundary is made on each call, and the finally block disconnects the
 * connection whether the call succeeds or throws.
 */
package http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A POST to url?params with the streams as the JPEG file parts of a multipart body.
 */
public final class HttpRequest {
    /**
     * Because this is static, every HttpRequest shares one worker thread, so the tasks given to it
     * run one after another in the order they were submitted.
     */
    private static final ExecutorService UPLOADS = Executors.newSingleThreadExecutor();

    /** Runs the uploads one at a time, off the main thread. */
    public final ExecutorService executor = UPLOADS;
    private final URL url;
    private final String params;
    private final Map<String, InputStream> files;

    public HttpRequest(URL url, String params, Map<String, InputStream> files) {
        this.url = url;
        this.params = params;
        this.files = files;
    }

    /** Sends the request and returns the server's answer; an error status throws with the answer. */
    public String send() throws IOException {
        // params comes URL-encoded, so it is appended as it is.
        URL target = new URL(this.url + "?" + this.params);
        // A random UUID makes it very unlikely that the boundary text appears inside the JPEG
        // bytes, which would end a part too early.
        String boundary = "----" + UUID.randomUUID();
        HttpURLConnection connection = (HttpURLConnection) target.openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            // Closing the output stream finishes the body before getResponseCode sends the request
            // and waits for the answer.
            try (OutputStream out = connection.getOutputStream()) {
                for (Map.Entry<String, InputStream> file : this.files.entrySet()) {
                    // Each part is the boundary line, its headers, a blank line, the raw bytes and
                    // a CRLF. For example, the key photo1 gives name photo1 and filename
                    // photo1.jpg.
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getKey()
                            + "\"; filename=\"" + file.getKey() + ".jpg\"\r\nContent-Type: image/jpeg\r\n\r\n")
                            .getBytes(StandardCharsets.UTF_8));
                    copy(file.getValue(), out);
                    out.write("\r\n".getBytes(StandardCharsets.UTF_8));
                }
                // The trailing -- marks the last boundary. An empty map sends only this line.
                out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            // For status 400 and above the body comes on the error stream, which may be null; the
            // check below handles that case.
            InputStream answer = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (answer != null) {
                try (InputStream in = answer) {
                    copy(in, body);
                }
            }
            String text = body.toString(StandardCharsets.UTF_8.name());
            if (status >= 400) {
                // An empty error body still gives a message, for example HTTP 500.
                throw new IOException(text.isEmpty() ? "HTTP " + status : text);
            }
            return text;
        } finally {
            connection.disconnect();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        // read returns -1 at the end of the stream, which ends the loop.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }
}
