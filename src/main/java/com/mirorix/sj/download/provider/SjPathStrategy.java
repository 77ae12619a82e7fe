/*
 * Keeps a map from root names to canonical folders and converts in both directions. getUriForFile
 * picks the deepest root that holds a file and encodes the root name plus the relative path.
 * getFileForUri splits the name off again, resolves the file and checks that it stays inside that
 * root. Roots must be added with addRoot before either call. Both sides canonicalize their paths,
 * so symlinks and .. segments are resolved before comparing.
 */
package com.mirorix.sj.download.provider;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps files under named root folders to content URIs of one authority and back:
 * content://authority/rootName/path/inside/root.
 */
public class SjPathStrategy {
    private final String mAuthority;
    private final HashMap<String, File> mRoots = new HashMap<String, File>();

    public SjPathStrategy(String authority) {
        mAuthority = authority;
    }

    /**
     * A second root added under the same name replaces the first.
     */
    public void addRoot(String name, File root) {
        if (TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException("Name must not be empty");
        }
        try {
            // The canonical form is stored so that later prefix tests compare resolved paths, not
            // the text the caller passed.
            root = root.getCanonicalFile();
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve canonical path for " + root, e);
        }
        mRoots.put(name, root);
    }

    /**
     * The URI under the root that holds the file most closely (the longest root path).
     */
    public Uri getUriForFile(File file) {
        String path;
        try {
            path = file.getCanonicalPath();
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
        }
        Map.Entry<String, File> mostSpecific = null;
        for (Map.Entry<String, File> root : mRoots.entrySet()) {
            String rootPath = root.getValue().getPath();
            // When two roots have the same path length, the first one met in HashMap order wins.
            if (isUnder(path, rootPath) && (mostSpecific == null
                    || rootPath.length() > mostSpecific.getValue().getPath().length())) {
                mostSpecific = root;
            }
        }
        if (mostSpecific == null) {
            throw new IllegalArgumentException("Failed to find configured root that contains " + path);
        }
        String rootPath = mostSpecific.getValue().getPath();
        // Skips the root and its slash. Root /data/files and file /data/files/a b.txt give "a
        // b.txt". A root that already ends in "/" needs no extra character skipped.
        String relative = path.substring(rootPath.endsWith("/") ? rootPath.length() : rootPath.length() + 1);
        // The name is encoded whole and the relative path with its slashes kept. Root name cache
        // and a/b c.txt give cache/a/b%20c.txt.
        String encoded = Uri.encode(mostSpecific.getKey()) + '/' + Uri.encode(relative, "/");
        return new Uri.Builder().scheme("content").authority(mAuthority).encodedPath(encoded).build();
    }

    /**
     * The file a URI of this strategy names; a path that leaves its root is refused.
     */
    public File getFileForUri(Uri uri) {
        String path = uri.getEncodedPath();
        // The encoded path begins with "/", so the search starts at index 1 to find the slash
        // after the root name.
        int splitIndex = path.indexOf('/', 1);
        String tag = Uri.decode(path.substring(1, splitIndex));
        // Decoding only after the split keeps an encoded slash inside the name from moving the
        // split point.
        path = Uri.decode(path.substring(splitIndex + 1));
        File root = mRoots.get(tag);
        if (root == null) {
            throw new IllegalArgumentException("Unable to find configured root for " + uri);
        }
        File file = new File(root, path);
        try {
            // Canonicalizing resolves .. segments and symlinks, so a path like cache/../x is
            // judged by its real location in the check below.
            file = file.getCanonicalFile();
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
        }
        if (!isUnder(file.getPath(), root.getPath())) {
            throw new SecurityException("Resolved path jumped beyond configured root");
        }
        return file;
    }

    private static boolean isUnder(String path, String rootPath) {
        // The added slash stops /data/files2 from counting as being under /data/files. A path
        // equal to the root counts as under it.
        return path.equals(rootPath) || path.startsWith(rootPath.endsWith("/") ? rootPath : rootPath + "/");
    }
}
