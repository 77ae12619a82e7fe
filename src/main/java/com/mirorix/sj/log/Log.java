/*
 * A process-wide switch sits in front of android.util.Log. The d, i and e methods pass the tag and
 * message through only while enabled is true. init sets it and destory clears it, and logging is
 * already on before init runs.
 */
package com.mirorix.sj.log;

import android.content.Context;

/**
 * The SDK's log: forwards to android.util.Log from init until destory.
 */
public class Log {
    private static boolean enabled = true;

    public static void init(Context context) {
        enabled = true;
    }

    public static void destory() {
        enabled = false;
    }

    public static void d(String tag, String msg) {
        if (enabled) {
            android.util.Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (enabled) {
            android.util.Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (enabled) {
            android.util.Log.e(tag, msg);
        }
    }
}
