/*
 * Builds device identifiers from the ANDROID_ID setting. When that setting is empty, it falls back
 * to a random id kept in a private preferences file. getDeviceID hashes that id together with
 * Build facts, while getIMEI returns the id itself. Both go through getAndroidId, so both change
 * together if the fallback is used.
 */
package com.mirorix.ktdeviceutil;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.mirorix.sj.utils.EncryptUtils;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Device identifiers that need no permission: the ANDROID_ID (or, where it is missing, an id
 * made once and kept in the app's preferences) and the device's Build facts.
 */
public class MiroRixDeviceUtil {

    /**
     * The SDK's device id: md5 of the ANDROID_ID with the brand and model.
     */
    public static String getDeviceID(Context context) {
        // Brand and model are appended with no separator. For example, id "abc" with "BrandX" and
        // "M1" hashes "abcBrandXM1".
        String id = getAndroidId(context) + Build.BRAND + Build.MODEL;
        return EncryptUtils.md5(id.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The hardware IMEI needs a privileged permission; the raw ANDROID_ID stands for it.
     */
    public static String getIMEI(Context context) {
        return getAndroidId(context);
    }

    private static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Null and empty both count as missing, and only then is the preferences file read.
        if (TextUtils.isEmpty(id)) {
            SharedPreferences sp = context.getSharedPreferences("sj_device", Context.MODE_PRIVATE);
            id = sp.getString("device_id", null);
            if (id == null) {
                // A UUID without its four dashes is 32 hex characters. The first 16 are kept, the
                // same length as a usual ANDROID_ID.
                id = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
                // apply writes to disk in the background, but a later read in the same process
                // already sees the new id from memory. The id therefore stays stable from the
                // first call onward.
                sp.edit().putString("device_id", id).apply();
            }
        }
        return id;
    }
}
