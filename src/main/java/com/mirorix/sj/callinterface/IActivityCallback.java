/*
 * Mirrors the activity's lifecycle and result methods one to one, so each can be forwarded with
 * exactly the arguments the activity received. An implementer must provide all fifteen methods;
 * ActivityCallbackAdapter supplies empty bodies for them.
 */
package com.mirorix.sj.callinterface;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The game activity's callbacks, forwarded by SJSDK to each plug-in that registered for them.
 */
public interface IActivityCallback {
    void attachBaseContext(Context context);

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onPause();

    void onResume();

    void onNewIntent(Intent intent);

    void onStop();

    void onDestroy();

    void onRestart();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

    void onConfigurationChanged(Configuration newConfig);

    /**
     * Takes the same arrays as the activity's permission result. permissions and grantResults line
     * up by index.
     */
    void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults);

    void onSaveInstanceState(Bundle outState);

    void onWindowFocusChanged(boolean hasFocus);
}
