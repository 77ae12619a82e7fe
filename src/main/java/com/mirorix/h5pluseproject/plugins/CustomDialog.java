/*
 * Builds a non-cancellable, full-screen dialog whose root layout shows a given bitmap as its
 * background. createDialog stores the bitmap and the new dialog in static fields. Later,
 * onWindowFocusChanged reads those fields to apply the image. Because the fields are static, each
 * createDialog call replaces the bitmap and dialog reference seen by every instance.
 */
package com.mirorix.h5pluseproject.plugins;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.selradex.ydfr.game.R;

import java.util.Objects;

public class CustomDialog extends Dialog {
    private static CustomDialog customDialog;
    private static Context mContext;
    private LinearLayout ll_dialog ;
    private static  Bitmap bitmap ;
    public CustomDialog(Context context) {
        super(context);
    }

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static CustomDialog createDialog(Context context, Bitmap b) {
        bitmap = b;
        customDialog = new CustomDialog(context,R.style.AppTheme3);
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.setContentView(R.layout.sujie_dialog);
        customDialog.setCancelable(false);
        // requireNonNull throws a NullPointerException if the dialog has no window. setLayout
        // makes the window fill the screen in both directions.
        Objects.requireNonNull(customDialog.getWindow()).setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);

        return customDialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        // Returns before any view lookup when createDialog has never run, which leaves both static
        // fields null.
        if (customDialog ==  null)
            return;
        // Runs on every focus change, whether focus is gained or lost, so the background is set
        // again each time.
        ll_dialog = (LinearLayout)findViewById(R.id.ll_sjh5_dialog);

        Log.e("sjsdk","bmp get and not Exception");
        // Uses the static bitmap, so the dialog shows the image from the most recent createDialog
        // call.
        Drawable background = new BitmapDrawable(bitmap);
        ll_dialog.setBackground(background);
    }
}
