/*
 * Exposes files under the app's external files directory through content URIs, in the manner of a
 * file provider. attachInfo checks the manifest flags and builds one static SjPathStrategy.
 * getUriForFile turns a File into a URI with that strategy, and query and openFile turn a URI back
 * into a File. query reports only the name and size columns, and insert, update and delete always
 * throw.
 */
package com.mirorix.sj.download.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;

public class UpdateProvider extends ContentProvider {

    private String authority;
    private static SjPathStrategy mSjPathStrategy = null;

    public void attachInfo(Context context, ProviderInfo info) {
        super.attachInfo(context, info);
        // Registration is refused unless the provider is not exported and grants URI permissions.
        // Access then depends on URIs that were granted explicitly.
        if (info.exported) {
            throw new SecurityException("Provider must not be exported");
        } else if (!info.grantUriPermissions) {
            throw new SecurityException("Provider must grant uri permissions");
        } else {
            this.authority = info.authority;
            createSjPathStrategy(context, info.authority);
        }
    }

    public String getType(Uri uri) {
        if (uri==null || TextUtils.isEmpty(uri.toString())) {
            return "application/octet-stream";
        }
        String uriString = uri.toString();
        // The check is a plain suffix test without a dot, so ".../update.apk" matches while
        // ".../readme.txt" falls back to the generic binary type.
        if (!uriString.endsWith("apk")) {
            return "application/octet-stream";
        }

        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension("apk");
        return type != null ? type : "application/octet-stream";
    }

    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external inserts");
    }

    private static final String[] COLUMNS = new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Unknown columns in the projection are skipped. For {DISPLAY_NAME, "x", SIZE}, index ends
        // at 2 and the cursor has just those two columns, in the order requested.
        File file = mSjPathStrategy.getFileForUri(uri);
        if (projection == null) {
            projection = COLUMNS;
        }

        String[] str = new String[projection.length];
        Object[] obj = new Object[projection.length];
        int index = 0;
        int length = projection.length;

        for (int i = 0; i < length; ++i) {
            String column = projection[i];
            if (OpenableColumns.DISPLAY_NAME.equals(column)) {
                str[index] = OpenableColumns.DISPLAY_NAME;
                obj[index++] = file.getName();
            } else if (OpenableColumns.SIZE.equals(column)) {
                str[index] = OpenableColumns.SIZE;
                obj[index++] = Long.valueOf(file.length());
            }
        }

        // The arrays were sized for every requested column, so they are trimmed to the count
        // actually filled before the single-row cursor is built.
        str = copyOf(str, index);
        obj = copyOf(obj, index);
        MatrixCursor cursor = new MatrixCursor(str, 1);
        cursor.addRow(obj);
        return cursor;
    }

    public Uri insert(Uri uri, ContentValues contentValues) {
        throw new UnsupportedOperationException("No external inserts");
    }

    public boolean onCreate() {
        return true;
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external inserts");
    }

    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = mSjPathStrategy.getFileForUri(uri);
        return ParcelFileDescriptor.open(file, modeToMode(mode));
    }


    public static Uri getUriForFile(Context context, String authority, File file) {
        // The strategy is created once per process. If this runs before attachInfo, the authority
        // passed here is the one every later URI uses.
        SjPathStrategy sjPathStrategy = createSjPathStrategy(context, authority);
        return sjPathStrategy.getUriForFile(file);
    }

    private static int modeToMode(String mode) {
        int modeBits;
        // "w" and "wt" share one value, "wa", "rw" and "rwt" each map to their own value, and any
        // other string throws IllegalArgumentException.
        if ("r".equals(mode)) {
            modeBits = ParcelFileDescriptor.MODE_READ_ONLY;
        } else if (!"w".equals(mode) && !"wt".equals(mode)) {
            if ("wa".equals(mode)) {
                modeBits = 704643072;
            } else if ("rw".equals(mode)) {
                modeBits = 939524096;
            } else {
                if (!"rwt".equals(mode)) {
                    throw new IllegalArgumentException("Invalid mode: " + mode);
                }

                modeBits = 1006632960;
            }
        } else {
            modeBits = 738197504;
        }

        return modeBits;
    }

    private static synchronized SjPathStrategy createSjPathStrategy(Context context, String authority) {

        // Only the first call builds the strategy, and later calls get it back even when they pass
        // another authority or context.
        if (mSjPathStrategy == null) {
            mSjPathStrategy = new SjPathStrategy(authority);
            // The "updatesdkapk" root is added only when external storage gives a directory.
            // Otherwise the strategy is created with no root at all.
            if (context.getExternalFilesDir("") != null) {
                File updatesdkapk = buildPath(context.getExternalFilesDir(""), new String[]{"/"});
                mSjPathStrategy.addRoot("updatesdkapk", updatesdkapk);
            }
        }

        return mSjPathStrategy;
    }

    private static File buildPath(File base, String... segments) {
        File cur = base;

        for (String segment : segments) {
            // Null segments are skipped, so buildPath(dir, null) returns dir itself.
            if (segment != null) {
                cur = new File(cur, segment);
            }
        }

        return cur;
    }

    private static String[] copyOf(String[] original, int newLength) {
        String[] result = new String[newLength];
        // newLength must not exceed original.length, or arraycopy throws. query passes index,
        // which is at most the projection length.
        System.arraycopy(original, 0, result, 0, newLength);
        return result;
    }

    private static Object[] copyOf(Object[] original, int newLength) {
        Object[] result = new Object[newLength];
        System.arraycopy(original, 0, result, 0, newLength);
        return result;
    }
}
