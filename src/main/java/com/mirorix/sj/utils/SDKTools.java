/*
 * Three static helpers with no shared state; getMetaData reads the package's meta-data again on
 * every call.
 */
package com.mirorix.sj.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

/**
 * Small helpers of the SDK: the app's meta-data, blank checks, the device's Android ID.
 */
public class SDKTools {

    /**
     * The meta-data value under key as text (a number given in the manifest comes back as its
     * digits), or null when there is none.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null) {
                return null;
            }
            Object value = info.metaData.get(key);
            // String.valueOf covers ints, booleans and floats alike: a manifest value of 5 comes
            // back as "5".
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isNullOrEmpty(String str) {
        // trim makes text of only spaces count as empty, so "  " answers true.
        return str == null || str.trim().length() == 0;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
