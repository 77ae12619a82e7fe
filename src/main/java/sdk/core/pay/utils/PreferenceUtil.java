/*
 * Reads and writes single values in the zenvono_pay preferences file, and writes use apply, which
 * returns before the disk write finishes. The overloads pick the stored type from the argument, so
 * put with 5 stores an int and put with 5L stores a long. A read must use the same type, or
 * SharedPreferences throws ClassCastException.
 */
package sdk.core.pay.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The overseas SDK's stored settings, in one preferences file.
 */
public class PreferenceUtil {

    private static final String NAME = "zenvono_pay";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void put(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void put(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static void put(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static String get(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static int get(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static long get(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }
}
