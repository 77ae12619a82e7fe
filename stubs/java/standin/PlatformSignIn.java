/*
 * Not part of any platform's API: the sign-in that the stand-ins for Facebook's, Google's and
 * LINE's sign-in share. logIn answers, on the main thread, this install's account of that platform
 * (an id made once and kept in the app's preferences) with a new access token; no network.
 */
package standin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PlatformSignIn {
    private final String platform;

    public interface Callback {
        void onSuccess(String userId, String accessToken);
    }

    protected PlatformSignIn(String platform) {
        this.platform = platform;
    }

    public void logIn(Activity activity, final Callback callback) {
        SharedPreferences prefs = activity.getSharedPreferences(platform + "_login_standin", Context.MODE_PRIVATE);
        String userId = prefs.getString("user_id", null);
        if (userId == null) {
            userId = platform + "_" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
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
