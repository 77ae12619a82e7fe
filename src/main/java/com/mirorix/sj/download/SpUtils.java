/*
 * Wraps one private preferences file, named sj_sdk_sp, behind typed put and get pairs. getInstance
 * returns a shared instance tied to the application context. Every put uses apply, so the value is
 * visible in memory at once and reaches disk later.
 */
package com.mirorix.sj.download;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own stored values, in one SharedPreferences file of the app.
 */
public class SpUtils {
    private static final String SP_NAME = "sj_sdk_sp";
    private static SpUtils instance;
    /**
     * Kept only to tell whether a later caller belongs to the same application.
     */
    private final Context appContext;
    private final SharedPreferences sp;

    private SpUtils(Context context) {
        // Holding the application context keeps the static instance from holding on to an activity
        // that was passed in.
        appContext = context.getApplicationContext();
        sp = appContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * One instance per application: a new Application (as each test host makes) gets its own.
     */
    public static synchronized SpUtils getInstance(Context context) {
        // Compares by reference. Any context of the same application maps to one object, so
        // activities and services share it.
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new SpUtils(context);
        }
        return instance;
    }

    public void putBoolean(String key, boolean value) {
        // apply returns without waiting for disk, yet a get right after still sees the new value.
        sp.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }
}
