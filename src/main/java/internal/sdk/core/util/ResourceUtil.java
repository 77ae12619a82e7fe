/*
 * Looks resources up by name at run time with getIdentifier in the running app's own package, so
 * no compiled resource class is needed.
 */
package internal.sdk.core.util;

import android.content.Context;

/**
 * The app's resources by name (0 when there is none).
 */
public class ResourceUtil {

    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
