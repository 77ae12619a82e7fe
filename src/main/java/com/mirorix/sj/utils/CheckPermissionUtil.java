/*
 * checkPermission maps a request code to its permission list, asks only for the ones not yet held,
 * and calls success at once when none is missing. Otherwise it installs a callback in SJSDK before
 * requesting, so the answer has somewhere to go; this replaces any callback SJSDK held before. An
 * unknown code, or storage on Android 13 and up, gives an empty list and so an immediate success.
 * A refusal is only logged: callBack hears nothing, and the installed callback stays in place for
 * a later answer with the same code.
 */
package com.mirorix.sj.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.mirorix.sj.callinterface.IPermissionCallBack;
import com.mirorix.sj.callinterfaceimpl.ActivityCallbackAdapter;
import com.mirorix.sj.log.Log;
import com.mirorix.sj.platform.SJSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the runtime permissions behind a request code and tells the callback once all are
 * granted. The answer comes back through the activity's onRequestPermissionsResult, which the
 * game activity forwards to SJSDK.onRequestPermissionResult.
 */
public class CheckPermissionUtil {
    /** The device state that the device ID is read from. */
    private static final int REQUEST_PHONE = 101;
    /** The local storage that the update download is written to. */
    private static final int REQUEST_STORAGE = 100;

    public static void checkPermission(final Activity activity, final int requestCode, final IPermissionCallBack callBack) {
        // missing is captured by the callback below, so only these permissions are checked again
        // when the answer arrives.
        final String[] missing = notGranted(activity, permissionsFor(requestCode));
        if (missing.length == 0) {
            callBack.success();
            return;
        }
        SJSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            private boolean done = false;

            @Override
            public void onRequestPermissionResult(int code, String[] permissions, int[] grantResults) {
                // done stops a second success if the same code answers twice; answers for other
                // codes are ignored.
                if (done || code != requestCode) {
                    return;
                }
                // The current grant state is read again instead of grantResults, so every missing
                // permission must now be held.
                if (notGranted(activity, missing).length == 0) {
                    done = true;
                    callBack.success();
                } else {
                    Log.d("SJSDK", "permissions of request " + requestCode + " not granted");
                }
            }
        });
        // requestPermissions exists from API 23. Below that, notGranted always answers empty, so
        // this line is reached only on API 23 and up.
        activity.requestPermissions(missing, requestCode);
    }

    /**
     * Storage is asked for only below Android 13, which no longer grants it to apps.
     */
    private static String[] permissionsFor(int requestCode) {
        if (requestCode == REQUEST_PHONE) {
            return new String[]{Manifest.permission.READ_PHONE_STATE};
        }
        if (requestCode == REQUEST_STORAGE && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        return new String[0];
    }

    /**
     * Before Android 6 every permission is granted at install.
     */
    private static String[] notGranted(Activity activity, String[] permissions) {
        List<String> missing = new ArrayList<String>();
        // Below API 23 the list stays empty, so every permission counts as held.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        return missing.toArray(new String[0]);
    }
}
