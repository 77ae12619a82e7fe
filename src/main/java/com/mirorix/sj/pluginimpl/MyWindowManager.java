package com.mirorix.sj.pluginimpl;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.mirorix.sj.utils.ResourceHelper;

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
     * Adds the icon once; while it shows, further calls do nothing. The window has the place and
     * flags that FloatNormalView keeps for dragging it.
     */
    public void createNormalView(Context context) {
        if (normalView != null) {
            return;
        }
        FloatNormalView view = new FloatNormalView(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        try {
            wm.addView(view, normalViewParams(context, view));
        } catch (RuntimeException e) {
            // Without the overlay permission the system refuses the window; the game goes on.
            Log.e("SJSDK", "float view not shown: " + e);
            return;
        }
        normalView = view;
        windowManager = wm;
    }

    public void removeNormalView(Context context) {
        if (normalView == null) {
            return;
        }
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
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    private WindowManager.LayoutParams normalViewParams(Context context, FloatNormalView view) {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= 26) {
            lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= 24) {
            lp.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else if (SDKVERSION >= Build.VERSION_CODES.KITKAT) {
            lp.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            lp.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        lp.gravity = Gravity.START | Gravity.TOP;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        View icon = view.findViewById(ResourceHelper.getId(context, "sj_float"));
        lp.x = dm.widthPixels - icon.getLayoutParams().width * 2;
        lp.y = dm.heightPixels / 2 + icon.getLayoutParams().height * 2;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.format = PixelFormat.TRANSPARENT;
        return lp;
    }
}
