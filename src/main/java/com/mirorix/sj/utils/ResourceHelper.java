/*
 * Each getter calls getResources().getIdentifier with a fixed resource type and the app's package
 * name. getIdentifier answers 0 when no resource of that name and type exists, so a missing name
 * gives callers 0 instead of an exception.
 */
package com.mirorix.sj.utils;

import android.content.Context;

/**
 * Finds the app's resources by name at run time, so the SDK needs no R class of its own.
 */
public class ResourceHelper {

    public static int getLayoutId(Context context, String name) {
        return getResId(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getResId(context, name, "id");
    }

    public static int getStringId(Context context, String name) {
        return getResId(context, name, "string");
    }

    /**
     * A style, such as a dialog's theme.
     */
    public static int getIdentifier(Context context, String name) {
        return getResId(context, name, "style");
    }

    private static int getResId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
