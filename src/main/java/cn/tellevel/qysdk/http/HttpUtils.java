/*
 * Sends form POST requests. post starts a fresh thread for each call. request encodes the map,
 * writes it, checks for HTTP 200 and reads the whole body as UTF-8. answer then hands the result
 * to the listener through a main-looper Handler. There is no pool or queue, so concurrent posts
 * run in parallel and their replies may arrive in any order.
 */
package cn.tellevel.qysdk.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Posts forms off the main thread and answers on the main thread.
 */
public class HttpUtils {

    /**
     * Applies separately to connecting and to each read, so a slow reply can take longer than 15
     * seconds in all.
     */
    private static final int TIMEOUT_MS = 15000;
    private static final HttpUtils INSTANCE = new HttpUtils();

    public static HttpUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Posts the params as a form; an entry whose value is null is left out. The body of an
     * HTTP 200 reply goes to onSuccess, any other status or an I/O failure to onFail.
     */
    public void post(String url, Map<String, Object> params, HttpRespListener listener) {
        new Thread(() -> {
            try {
                String body = request(url, params);
                // Runs on the main thread, so the listener may touch views.
                answer(() -> listener.onSuccess(body));
            } catch (IOException e) {
                answer(() -> listener.onFail(e.toString()));
            }
        }).start();
    }

    private static String request(String url, Map<String, Object> params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                // Adds "&" only before the second and later kept entries, so a skipped null leaves
                // no stray separator. For example, {a=1, b=null, c="x y"} gives a=1&c=x+y, in the
                // map's iteration order.
                form.append(form.length() > 0 ? "&" : "")
                        .append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // The body is fully written and the stream closed before the status is read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            // Any status other than 200, including 201 or 204, becomes an IOException, which post
            // reports to onFail as "java.io.IOException: HTTP 404" or similar.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                // Reads to the end of the stream in 4 KB chunks; the whole body is held in memory.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            }
            return body.toString("UTF-8");
        } finally {
            // Runs on success and failure alike, releasing the connection.
            connection.disconnect();
        }
    }

    private static void answer(Runnable runnable) {
        // Posts to the main looper's queue, so the callback runs after whatever the main thread is
        // doing now.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
