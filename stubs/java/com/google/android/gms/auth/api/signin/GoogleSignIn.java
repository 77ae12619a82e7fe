/*
 * Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin), a sign-in service this
 * project can't have. Plain and simplified: logIn answers, on the main thread, this install's
 * account of that platform (an id made once and kept in the app's preferences) with a new access
 * token; no network.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class GoogleSignIn {
    private static final GoogleSignIn instance = new GoogleSignIn();

    public interface Callback {
        void onSuccess(String userId, String accessToken);
    }

    public static GoogleSignIn getInstance() {
        return instance;
    }

    public void logIn(Activity activity, final Callback callback) {
        SharedPreferences prefs = activity.getSharedPreferences("gg_login_standin", Context.MODE_PRIVATE);
        String userId = prefs.getString("user_id", null);
        if (userId == null) {
            userId = "gg_" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            prefs.edit().putString("user_id", userId).apply();
        }
        final String id = userId;
        final String token = UUID.randomUUID().toString().replace("-", "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(id, token);
            }
        });
    }
}
