/*
 * Holds the server address and the app id in mutable statics and sends blocking form POSTs with
 * HttpURLConnection. loadAppId has to run before any request so that appid has a value. post
 * blocks for up to a ten-second connect timeout plus a ten-second read timeout, so it belongs off
 * the main thread, which is how ClientApi calls it.
 */
package com.zenvono.commonapi.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * The API's address and app id, and a plain form POST to it.
 */
public class HttpUtil {

    /**
     * The API's base URL (the stand-in server on this machine).
     */
    public static String BASE_URL = "http://127.0.0.1:18080";

    /**
     * The app's id at the API, from the manifest meta-data AF_APPID; null until read.
     */
    public static String appId;

    /**
     * If the package lookup fails, appId keeps its earlier value and that value is returned; if
     * the bundle has no meta-data, appId becomes null.
     */
    public static String loadAppId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A numeric android:value is kept as a number in the bundle.
            Object value = info.metaData != null ? info.metaData.get("AF_APPID") : null;
            // String.valueOf turns a number into its decimal text, so a value of 12345 in the
            // manifest becomes "12345".
            appId = value != null ? String.valueOf(value) : null;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appId;
    }

    /**
     * Posts the params form-encoded to BASE_URL + path and returns the body. Any status other
     * than 200 is an IOException.
     */
    public static String post(String path, Map<String, String> params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // The separator goes before every pair except the first, so a map holding a=1 and b=2
            // gives a=1&b=2, in the map's iteration order.
            if (form.length() > 0) {
                form.append('&');
            }
            // Keys and values are percent-encoded as UTF-8, with spaces as plus signs; a null
            // value is sent as an empty field.
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(BASE_URL + path).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            // The form has to be fully written before getResponseCode, which sends the request and
            // waits for the status line.
            out.close();
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                body.write(buf, 0, n);
            }
            in.close();
            // The body is always decoded as UTF-8, whatever charset the response names.
            return body.toString("UTF-8");
        } finally {
            // Runs after success and after any throw, including the non-200 IOException.
            conn.disconnect();
        }
    }
}
