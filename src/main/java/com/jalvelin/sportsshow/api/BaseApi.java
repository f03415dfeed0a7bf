/*
 * Every call goes through request(). It reads the base URL and the saved token on the calling
 * thread, runs the connection on a shared pool of daemon "api" threads, parses the body as one
 * JSON object, and posts the outcome to the main looper. A 2xx status means success; any other
 * status hands the error body to onFailure. Any exception, whether a network error or bad JSON,
 * becomes a failure carrying {"message": e.toString()}, and an empty body becomes {}. A POST
 * always writes a body, even when it has no parameters.
 */
package com.jalvelin.sportsshow.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jalvelin.sportsshow.R;
import com.jalvelin.sportsshow.Tapplication;
import com.jalvelin.sportsshow.util.SPUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONObject;

/**
 * Sends requests to the server named by the "api.url" system property, or else R.string.api_url,
 * on a background thread, with the saved session token as a Bearer header. GET parameters go in
 * the query string; a POST is form-encoded, or multipart when a value is a File. Null values are
 * left out.
 */
public class BaseApi {
    /**
     * A cached pool creates a thread per concurrent request and reuses idle ones; daemon threads
     * do not keep the process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "api");
            thread.setDaemon(true);
            return thread;
        }
    });

    protected void get(AsyncHandler handler, HashMap<String, Object> params, String path) {
        // For example, null or empty params give the bare path, and {"q": "a b"} gives path?q=a+b.
        String query = params == null ? "" : encode(params);
        request(handler, "GET", query.isEmpty() ? path : path + "?" + query, null);
    }

    protected void post(AsyncHandler handler, HashMap<String, Object> params, String path) {
        // Null becomes an empty map, so writeBody still runs and sends an empty form body.
        request(handler, "POST", path, params == null ? new HashMap<String, Object>() : params);
    }

    private void request(final AsyncHandler handler, final String method, String path,
                         final HashMap<String, Object> body) {
        // The property is read on every request, so setting it redirects later calls without a
        // rebuild.
        final String url = System.getProperty("api.url",
                Tapplication.getContext().getString(R.string.api_url)) + path;
        // The token is read when the call is made, so a token saved after that does not reach a
        // request already queued.
        final String token = SPUtil.getString("access_token");
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject answer;
                boolean ok;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod(method);
                    if (!TextUtils.isEmpty(token)) {
                        conn.setRequestProperty("Authorization", "Bearer " + token);
                    }
                    if (body != null) {
                        writeBody(conn, body);
                    }
                    // getResponseCode sends the request. Integer division keeps the first digit:
                    // 204 gives 2, which is success, and 404 gives 4, which is failure.
                    ok = conn.getResponseCode() / 100 == 2;
                    // getErrorStream returns null when the server sent no error body, hence the
                    // null check below.
                    InputStream in = ok ? conn.getInputStream() : conn.getErrorStream();
                    ByteArrayOutputStream text = new ByteArrayOutputStream();
                    if (in != null) {
                        copy(in, text);
                    }
                    String json = text.toString("UTF-8").trim();
                    // An empty body gives {}. A body that is not a JSON object, such as an array,
                    // throws and ends in the catch block as a failure.
                    answer = json.isEmpty() ? new JSONObject() : new JSONObject(json);
                } catch (Exception e) {
                    ok = false;
                    answer = new JSONObject(Collections.singletonMap("message", String.valueOf(e)));
                }
                final boolean success = ok;
                final JSONObject response = answer;
                // Callbacks always run on the main thread, so handlers may touch views directly.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            handler.onSuccess(response);
                        } else {
                            handler.onFailure(response);
                        }
                    }
                });
            }
        });
    }

    private static void writeBody(HttpURLConnection conn, HashMap<String, Object> params) throws IOException {
        conn.setDoOutput(true);
        // Without any File, the body is a plain URL-encoded form built by encode().
        if (!hasFile(params)) {
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(encode(params).getBytes("UTF-8"));
            out.close();
            return;
        }
        // A random boundary makes a collision with field content very unlikely.
        String boundary = UUID.randomUUID().toString();
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        OutputStream out = conn.getOutputStream();
        // HashMap order is unspecified, so the parts may appear in any order.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            if (value == null) {
                continue;
            }
            String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey() + "\"";
            if (value instanceof File) {
                out.write((head + "; filename=\"" + ((File) value).getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                // The file is streamed in 8 KB chunks, and copy closes it when done.
                copy(new FileInputStream((File) value), out);
            } else {
                out.write((head + "\r\n\r\n" + value).getBytes("UTF-8"));
            }
            // CRLF ends each part before the next boundary line.
            out.write("\r\n".getBytes("UTF-8"));
        }
        // The closing delimiter adds "--" after the boundary to end the multipart body.
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        out.close();
    }

    /**
     * One File among the values is enough to switch the whole body to multipart.
     */
    private static boolean hasFile(HashMap<String, Object> params) {
        for (Object value : params.values()) {
            if (value instanceof File) {
                return true;
            }
        }
        return false;
    }

    /**
     * For example, {"a": "x y", "b": null} gives "a=x+y": null entries are skipped and spaces
     * become "+".
     */
    private static String encode(HashMap<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    sb.append(sb.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                }
            }
        } catch (IOException e) {
            // UTF-8 is a charset every Java runtime must support, so this exception does not occur
            // in practice.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        // The loop ends when read returns -1 at the end of the stream.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        // Only the input is closed; the caller closes the output.
        in.close();
    }
}
