/*
 * Stand-in for the app's web service, whose server can't be had here: it takes the product photo
 * form that the app posts to /submit and stores what came in a folder. JDK only.
 *
 * Run: java stubs/SubmitServer.java PORT FOLDER   (port 0 picks a free one; it prints the address)
 *
 * The form values come as query parameters data[uuid], data[jan], data[nickname], data[comment];
 * the photos as multipart parts data[img1] to data[img5]. It answers 400 with the reason when uuid
 * or jan is missing, when no image came or when a part is not a JPEG; otherwise it stores the form
 * and the images in FOLDER/submission-N/ and answers 200 with the jan and the number of images.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class SubmitServer {
    private static final AtomicInteger submissions = new AtomicInteger();

    public static void main(String[] args) throws IOException {
        Path folder = Paths.get(args[1]);
        Files.createDirectories(folder);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/submit", exchange -> {
            try {
                submit(exchange, folder);
            } catch (RuntimeException e) {
                answer(exchange, 400, "Bad request: " + e.getMessage());
            }
        });
        server.start();
        System.out.println("Listening on http://127.0.0.1:" + server.getAddress().getPort());
    }

    private static void submit(HttpExchange exchange, Path folder) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(decode(pair.substring(0, equals)), decode(pair.substring(equals + 1)));
            }
        }
        Map<String, byte[]> images = parts(exchange);
        String error = null;
        if (form.get("data[uuid]") == null || form.get("data[jan]") == null) {
            error = "data[uuid] and data[jan] are required";
        } else if (images.isEmpty()) {
            error = "no image came";
        }
        for (Map.Entry<String, byte[]> image : images.entrySet()) {
            byte[] bytes = image.getValue();
            if (bytes.length < 3 || bytes[0] != (byte) 0xFF || bytes[1] != (byte) 0xD8 || bytes[2] != (byte) 0xFF) {
                error = image.getKey() + " is not a JPEG";
            }
        }
        if (error != null) {
            answer(exchange, 400, error);
            return;
        }
        Path stored = Files.createDirectories(folder.resolve("submission-" + submissions.incrementAndGet()));
        StringBuilder text = new StringBuilder();
        form.forEach((key, value) -> text.append(key).append('=').append(value).append('\n'));
        Files.write(stored.resolve("form.txt"), text.toString().getBytes(StandardCharsets.UTF_8));
        for (Map.Entry<String, byte[]> image : images.entrySet()) {
            String name = image.getKey().replace("data[", "").replace("]", "");
            Files.write(stored.resolve(name + ".jpg"), image.getValue());
        }
        answer(exchange, 200, "Stored " + images.size() + " image(s) for JAN " + form.get("data[jan]"));
    }

    /** The app URL-encodes its query values, so a "+" is a space. */
    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    /** The parts data[img1] to data[img5] of a multipart/form-data body, by name. */
    private static Map<String, byte[]> parts(HttpExchange exchange) throws IOException {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        byte[] delimiter = ("--" + type.substring(at + 9)).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, delimiter, headersStart);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            int nameAt = headers.indexOf("name=\"");
            String name = nameAt < 0 ? "" : headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
            if (name.matches("data\\[img[1-5]\\]")) {
                parts.put(name, Arrays.copyOfRange(body, headersEnd + 4, next - 2));
            }
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static void answer(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
