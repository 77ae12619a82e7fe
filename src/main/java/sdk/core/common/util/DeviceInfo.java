/*
 * Works out the device id once in init and keeps it in a static field, which stays null until init
 * runs.
 */
package sdk.core.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The device's id (sent as d_id) and system version.
 */
public class DeviceInfo {

    public static String deviceId;

    /**
     * The device id is the Android id; where there is none, an id made once and kept in
     * preferences.
     */
    public static void init(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // When the Android id is empty, a random UUID is made on first need and kept in the
        // zenvono_device preferences. Later launches reuse it until the app's data is cleared.
        if (TextUtils.isEmpty(id)) {
            SharedPreferences sp = context.getSharedPreferences("zenvono_device", Context.MODE_PRIVATE);
            id = sp.getString("device_id", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                sp.edit().putString("device_id", id).apply();
            }
        }
        deviceId = id;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
