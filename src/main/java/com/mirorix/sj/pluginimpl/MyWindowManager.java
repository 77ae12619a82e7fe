/*
 * Keeps at most one floating icon on screen, through a shared singleton that remembers the view
 * and the WindowManager it was added to. createNormalView and removeNormalView pair up through
 * these two fields. Removal uses the manager that added the view, and both fields are cleared
 * together so a later create adds a fresh view. createControlView only starts the UserCenterView
 * activity, which brings the icon back when it finishes.
 */
package com.mirorix.sj.pluginimpl;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.WindowManager;

/**
 * Shows and removes the floating icon (FloatNormalView, in its own window) and opens its control
 * view (the UserCenterView activity).
 */
public class MyWindowManager {
    public static final int SDKVERSION = Build.VERSION.SDK_INT;
    private static MyWindowManager instance;
    private FloatNormalView normalView;
    private WindowManager windowManager;

    private MyWindowManager() {
    }

    public static synchronized MyWindowManager getInstance() {
        if (instance == null) {
            instance = new MyWindowManager();
        }
        return instance;
    }

    /**
     * Adds the icon once; while it shows, further calls do nothing. The window takes the params
     * FloatNormalView builds, which it then moves when dragged.
     */
    public void createNormalView(Context context) {
        if (normalView != null) {
            return;
        }
        FloatNormalView view = new FloatNormalView(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        try {
            wm.addView(view, view.lp);
        } catch (RuntimeException e) {
            // Without the overlay permission the system refuses the window; the game goes on.
            Log.e("SJSDK", "float view not shown: " + e);
            return;
        }
        // The fields are set only after addView succeeds, so a refused window leaves the manager
        // free to try again on the next call.
        normalView = view;
        windowManager = wm;
    }

    public void removeNormalView(Context context) {
        if (normalView == null) {
            return;
        }
        // The manager stored at creation is used instead of looking one up from context, so
        // removal works whatever context is passed.
        windowManager.removeView(normalView);
        normalView = null;
        windowManager = null;
    }

    /**
     * Opens the control view; context may be the Application, so it starts in a new task
     * unless the app's task is there.
     */
    public void createControlView(Context context) {
        Intent intent = new Intent(context, UserCenterView.class);
        // CLEAR_TOP clears any activities above an existing UserCenterView in its task instead of
        // stacking a second one on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
