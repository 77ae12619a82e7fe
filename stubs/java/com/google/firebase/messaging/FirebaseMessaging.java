/*
 * Stand-in for Firebase Cloud Messaging's token (com.google.firebase.messaging), a push service
 * this project can't have. Plain and simplified: getToken answers, on the main thread, a token made
 * once for this install and kept in the app's preferences; no network, no messages.
 */
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();

    public interface OnTokenListener {
        void onToken(String token);
    }

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public void getToken(Context context, final OnTokenListener listener) {
        SharedPreferences prefs = context.getSharedPreferences("firebase_messaging_standin", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            // The token is made here and kept until the app's data is cleared, so it is never
            // refreshed; Firebase issues its token from its servers.
            token = "fcm_" + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).apply();
        }
        final String answer = token;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onToken(answer);
            }
        });
    }
}
