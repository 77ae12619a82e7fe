/*
 * A single blocking helper posts a form with HttpURLConnection and reads the whole answer as UTF-8
 * text. Every failure, from a bad URL to a timeout, ends as null with a debug log, so callers
 * cannot tell a network error from a non-200 status. The connection is always released in finally.
 */
package com.mirorix.sj.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class SJHttpUtils {
    private static final String TAG = "SJHttpUtils";

    /**
     * Posts params as a urlencoded form (a null value is sent empty) and answers the body of a
     * 200 answer, or null on any other status or a network error. Blocks: call it off the main
     * thread.
     */
    public static String httpPost(String url, Map<String, String> params) {
        HttpURLConnection conn = null;
        try {
            StringBuilder form = new StringBuilder();
            // A null map posts an empty body.
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // An ampersand goes before every pair after the first, and pairs follow the
                    // map's iteration order: {a=1, b=x y} gives a=1&b=x+y.
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    String value = entry.getValue() == null ? "" : entry.getValue();
                    form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
                }
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            // Connect and read each have 10 seconds, so a stalled server can take about 20 seconds
            // to end in null.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            out.close();
            // getResponseCode waits for the status; any status other than 200, such as 201 or 204,
            // also answers null.
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                Log.d(TAG, url + " answered " + code);
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                body.write(buf, 0, n);
            }
            in.close();
            return new String(body.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            Log.d(TAG, url + " failed: " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
