/*
 * Stand-in for LINE Login (com.linecorp.linesdk.auth), a sign-in service this project can't have.
 * Plain and simplified: logIn answers, on the main thread, this install's account of that platform
 * (an id made once and kept in the app's preferences) with a new access token; no network.
 */
package com.linecorp.linesdk.auth;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class LineLoginApi {
    private static final LineLoginApi instance = new LineLoginApi();

    public interface Callback {
        void onSuccess(String userId, String accessToken);
    }

    public static LineLoginApi getInstance() {
        return instance;
    }

    public void logIn(Activity activity, final Callback callback) {
        SharedPreferences prefs = activity.getSharedPreferences("line_login_standin", Context.MODE_PRIVATE);
        String userId = prefs.getString("user_id", null);
        if (userId == null) {
            userId = "line_" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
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
