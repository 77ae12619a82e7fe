/*
 * Implements all fifteen IActivityCallback methods with empty bodies and keeps no state. A plug-in
 * extends it and overrides only the callbacks it uses. Any callback it does not override swallows
 * the call.
 */
package com.mirorix.sj.callinterfaceimpl;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.mirorix.sj.callinterface.IActivityCallback;

/**
 * IActivityCallback that does nothing, so a plug-in overrides only the callbacks it needs.
 */
public class ActivityCallbackAdapter implements IActivityCallback {
    /**
     * Nothing is kept here, so a subclass that needs this context must override the method and
     * store the context itself.
     */
    @Override
    public void attachBaseContext(Context context) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onRestart() {
    }

    /**
     * Every forwarded result reaches this method, so a subclass that overrides it should check
     * requestCode before acting.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }
}
