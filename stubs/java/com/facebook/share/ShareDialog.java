/*
 * Stand-in for Facebook's share dialog (com.facebook.share), a service this project can't have.
 * Plain and simplified: show(link) shows the share sheet as a dialog with the link ("Post" /
 * "Cancel"); nothing is posted anywhere.
 */
package com.facebook.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;

public class ShareDialog {
    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * The stub takes a bare link, while the real dialog's show takes ShareContent, such as a
     * ShareLinkContent.
     */
    public void show(Uri link) {
        new AlertDialog.Builder(activity)
                .setTitle("Share on Facebook")
                .setMessage(String.valueOf(link))
                .setPositiveButton("Post", null)
                .setNegativeButton("Cancel", null)
                .show();
    }
}
