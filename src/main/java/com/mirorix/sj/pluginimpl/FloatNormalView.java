/*
 * Draggable floating button added as its own window. The constructor inflates the layout, builds
 * window layout params that place it near the right edge below mid-screen, and wires touch and
 * click handling. Touches on the inner view move the window by updating lp through the
 * WindowManager. A click asks MyWindowManager to open the control view and remove this button.
 * Drag state lives in the touch-offset and last-position fields, shared by ACTION_DOWN,
 * ACTION_MOVE and updateViewPosition.
 */
package com.mirorix.sj.pluginimpl;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.mirorix.sj.utils.ResourceHelper;

public class FloatNormalView extends LinearLayout {
    private Context context = null;
    private View view = null;
    private WindowManager windowManager;
    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
    private MyWindowManager myWindowManager;
    private int screenWidth = 0;
    private int screenHeight = 0;
    private float mTouchStartX;
    private float mTouchStartY;
    private float x;
    private float y;
    private boolean initViewPlace = false;//初始化浮标位置
    private boolean isUserCenterViewShowing = false;

    public FloatNormalView(Context context) {
        super(context);
        this.context = context;
        myWindowManager = MyWindowManager.getInstance();
        LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(context, "sj_float_view"), this);
        view = findViewById(ResourceHelper.getId(context, "sj_float"));
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        initLayoutParams();
        initEvent();
    }


    private void initLayoutParams() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // Window type is picked by API level, checking the newest level first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.e("Build VERSION", "SDK_INT >= O");
            lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Log.e("Build VERSION", "SDK_INT >= 24");
            lp.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else if (myWindowManager.SDKVERSION >= Build.VERSION_CODES.KITKAT) { // Build.VERSION_CODES.KITKAT
            lp.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            lp.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        // The window takes no key focus and lets touches outside it reach the windows behind.
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        lp.gravity = Gravity.START | Gravity.TOP;
        // With START|TOP gravity, x and y are offsets from the top-left corner; a 1080x1920 screen
        // and a 100x100 float view give x = 1080 - 200 = 880 and y = 960 + 200 = 1160.
        lp.x = screenWidth - view.getLayoutParams().width * 2;
        lp.y = screenHeight / 2 + view.getLayoutParams().height * 2;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.format = PixelFormat.TRANSPARENT;
    }

    private void initEvent() {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("SJSDK", "float onclick");
                // Keeps one instance from opening the control view twice.
                if (!isUserCenterViewShowing) {
                    myWindowManager.createControlView(context);
                    isUserCenterViewShowing = true;
                    myWindowManager.removeNormalView(context);
                }

            }
        });

        view.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // The offset is the finger's distance from the window's top-left corner.
                        // First press with lp.x 900 at 930 gives 0 + 30 = 30. Later presses add
                        // the change from the last move position, which gives the same distance:
                        // after a move to 500 (lp.x 470), a press at 480 gives 30 + (480 - 500) =
                        // 10 = 480 - 470.
                        if (!initViewPlace) {
                            initViewPlace = true;
                            mTouchStartX += event.getRawX() - lp.x;
                            mTouchStartY += event.getRawY() - lp.y;
                        } else {
                            mTouchStartX += event.getRawX() - x;
                            mTouchStartY += event.getRawY() - y;
                        }
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Raw coordinates are screen-relative, so they stay valid while the window
                        // itself moves.
                        x = event.getRawX();
                        y = event.getRawY();
                        updateViewPosition();
                        break;

                    default:
                        break;
                }
                // Returning false leaves the event unconsumed, so the view's own handling still
                // turns a tap into the click above.
                return false;
            }
        });
    }

    protected void showUserCenter() {
        Intent intent = new Intent(context, UserCenterView.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }


    private void updateViewPosition() {
        // Subtracting the press offset keeps the same point of the button under the finger.
        lp.x = (int) (x - mTouchStartX);
        lp.y = (int) (y - mTouchStartY);
        windowManager.updateViewLayout(this, lp);
    }
}
