/*
 * Stand-in for the WebView cache library (ren.yale.android.cachewebviewlib), which no registry
 * serves: the file extensions whose requests are answered from the cache.
 */
package ren.yale.android.cachewebviewlib.config;

import java.util.HashSet;
import java.util.Set;

public class CacheExtensionConfig {
    private final Set<String> extensions = new HashSet<>();

    public CacheExtensionConfig() {
        for (String ext : new String[]{"html", "htm", "js", "css", "png", "jpg", "jpeg", "gif", "webp",
                "svg", "ico", "json", "mp3", "ogg", "wav", "mp4", "ttf", "woff", "woff2", "atlas", "bin"}) {
            extensions.add(ext);
        }
    }

    public CacheExtensionConfig removeExtension(String extension) {
        extensions.remove(extension.toLowerCase());
        return this;
    }

    public boolean canCache(String extension) {
        return extension != null && extensions.contains(extension.toLowerCase());
    }
}
