/*
 * Stand-in for Google Play's in-app review (com.google.android.play.core.review), a store service
 * this project can't have. Plain and simplified: launchReviewFlow shows the review sheet as a
 * dialog ("Submit" / "Not now"); either way the flow completes, as the store's does, without saying
 * what the user did.
 */
package com.google.android.play.core.review;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ReviewManager {

    public interface OnCompleteListener {
        void onComplete();
    }

    public static ReviewManager create(Context context) {
        return new ReviewManager();
    }

    public void launchReviewFlow(Activity activity, final OnCompleteListener listener) {
        DialogInterface.OnClickListener done = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onComplete();
            }
        };
        // The sheet always shows here; Google Play may show nothing, for example when its quota is
        // used up, and still completes the flow.
        new AlertDialog.Builder(activity)
                .setTitle("Google Play")
                .setMessage("Rate this app")
                .setPositiveButton("Submit", done)
                .setNegativeButton("Not now", done)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.onComplete();
                    }
                })
                .show();
    }
}
