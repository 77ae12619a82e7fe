/*
 * Stand-in for the WebView cache library (ren.yale.android.cachewebviewlib), which no registry
 * serves: requests for files of the configured extensions are answered from a cache folder of
 * the app, fetched and stored there on the first request; other requests pass through (null).
 */
package ren.yale.android.cachewebviewlib;

import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import ren.yale.android.cachewebviewlib.config.CacheExtensionConfig;

public class WebViewCacheInterceptor {
    private final File cacheDir;
    private final CacheExtensionConfig config;

    private WebViewCacheInterceptor(Builder builder) {
        cacheDir = new File(builder.context.getCacheDir(), "webview_cache");
        config = builder.config;
    }

    WebResourceResponse interceptRequest(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String ext = MimeTypeMap.getFileExtensionFromUrl(url);
        if (!("http".equals(scheme) || "https".equals(scheme)) || !config.canCache(ext)) {
            return null;
        }
        File file = new File(cacheDir, Integer.toHexString(uri.buildUpon().query(null).build().toString().hashCode()) + "." + ext);
        try {
            if (!file.exists()) {
                cacheDir.mkdirs();
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                if (conn.getResponseCode() != 200) {
                    return null;
                }
                File part = new File(cacheDir, file.getName() + ".part");
                try (InputStream in = conn.getInputStream(); FileOutputStream out = new FileOutputStream(part)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                }
                part.renameTo(file);
            }
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            return new WebResourceResponse(mime == null ? "application/octet-stream" : mime, null, new FileInputStream(file));
        } catch (Exception e) {
            return null;
        }
    }

    public static class Builder {
        private final Context context;
        private CacheExtensionConfig config = new CacheExtensionConfig();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCacheExtensionConfig(CacheExtensionConfig config) {
            this.config = config;
            return this;
        }

        WebViewCacheInterceptor build() {
            return new WebViewCacheInterceptor(this);
        }
    }
}
