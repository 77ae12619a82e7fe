/*
 * Checks whether an activity holds a set of runtime permissions and, when some are missing, shows
 * a hint dialog whose positive button opens a settings screen. Both hint methods build their
 * message from string resources looked up by name through ResourceHelper. They then share one
 * private builder that launches whichever settings intent it is given.
 */
package com.sujie.checkpermission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.mirorix.sj.utils.ResourceHelper;

import java.util.List;

/**
 * Permission checks and the hint dialogs shown when the user has refused a permission: each
 * hint sends the user to the settings page where it can be granted.
 */
public class CheckPermission {

    /**
     * Stops at the first permission that is not granted, so an empty array returns true.
     * Activity.checkSelfPermission exists only from API 23.
     */
    public static boolean checkPermissions(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Names the refused permissions; the settings button opens the app's details page.
     */
    public static void showHintDialog(Activity activity, List<String> notAllowedPermissions) {
        StringBuilder names = new StringBuilder();
        for (String permission : notAllowedPermissions) {
            // Keeps only the part after the last dot, so android.permission.CAMERA shows as
            // CAMERA. A name with no dot stays whole, because lastIndexOf gives -1 and substring
            // then starts at 0.
            names.append('\n').append(permission.substring(permission.lastIndexOf('.') + 1));
        }
        String message = activity.getString(ResourceHelper.getStringId(activity, "sj_permission_hint_msg")) + names;
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
        showDialog(activity, message, intent);
    }

    /**
     * From Android 11 the update needs access to all files, granted on its own settings page.
     */
    public static void showHintDialogForAndroid11(Activity activity) {
        String message = activity.getString(ResourceHelper.getStringId(activity, "sj_permission_hint_all_files"));
        showDialog(activity, message, new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION));
    }

    private static void showDialog(final Activity activity, String message, final Intent settings) {
        // The dialog can't be dismissed with back or an outside tap; only its buttons close it.
        // The negative button's null listener just dismisses the dialog, and the settings intent
        // is started only from the positive button.
        new AlertDialog.Builder(activity)
                .setTitle(ResourceHelper.getStringId(activity, "sj_permission_hint_title"))
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(ResourceHelper.getStringId(activity, "sj_permission_hint_settings"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(settings);
                    }
                })
                .setNegativeButton(ResourceHelper.getStringId(activity, "sj_cancle"), null)
                .show();
    }
}
