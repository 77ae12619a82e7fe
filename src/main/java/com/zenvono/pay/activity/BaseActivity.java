/*
 * Builds the common frame for the SDK's screens: onCreate asks the subclass for its content and,
 * when it gets a view, wraps it in a column under a 48dp white bar with a back arrow and a centred
 * title. Subclasses get every click routed through the shared onClick into onMyClick. They find
 * layouts, views and strings by name through the lookup helpers. They share one loading dialog,
 * made on first use and shown only while the activity is alive.
 */
package com.zenvono.pay.activity;

import sdk.core.common.widget.LoadingDialog2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Base of the SDK's screens. A screen whose onCreateView gives a view gets it under a title bar
 * (a back control and getAnfanTitle()); a screen that gives null sets its own content. Clicks on
 * views given this as their listener arrive in onMyClick. Resources are looked up by name in the
 * app's package.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {
    /**
     * Created on the first showLoading and reused after that, so repeated calls never stack
     * several dialogs.
     */
    private LoadingDialog2 baseLoading;

    public abstract String getAnfanTitle();

    public abstract View onCreateView();

    public abstract void onMyClick(View v);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before any layout exists; a subclass that returns null must call setContentView
        // itself, since nothing is set here in that case.
        View content = onCreateView();
        if (content != null) {
            // Pixel sizes below are dp times density; on a density-2.0 screen the 16dp padding
            // becomes 32px and the 48dp bar becomes 96px.
            float density = getResources().getDisplayMetrics().density;
            RelativeLayout titleBar = new RelativeLayout(this);
            titleBar.setBackgroundColor(Color.WHITE);
            TextView back = new TextView(this);
            back.setText("<");
            back.setTextSize(20);
            back.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
            back.setGravity(Gravity.CENTER);
            // The back arrow closes the screen directly and never reaches onMyClick.
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            titleBar.addView(back, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            TextView title = new TextView(this);
            title.setText(getAnfanTitle());
            title.setTextSize(18);
            title.setTextColor(Color.BLACK);
            RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            titleBar.addView(title, titleParams);
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            root.addView(titleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (48 * density)));
            // Height 0 with weight 1 makes the content take all the height left under the
            // fixed-height bar.
            root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            setContentView(root);
        }
    }

    @Override
    public void onClick(View v) {
        onMyClick(v);
    }

    public View inflateViewByXML(String name) {
        // Inflated with no parent, so the layout root's own layout params are not applied; the
        // caller places the returned view.
        return LayoutInflater.from(this).inflate(getResources().getIdentifier(name, "layout", getPackageName()), null);
    }

    public View findViewByName(View root, String name) {
        return root.findViewById(getResources().getIdentifier(name, "id", getPackageName()));
    }

    /**
     * Overloads Activity.getString(int) by taking the resource name instead of its id;
     * getIdentifier gives 0 when no string has that name.
     */
    public String getString(String name) {
        return getString(getResources().getIdentifier(name, "string", getPackageName()));
    }

    public void showShortToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public boolean activityIsAvailable() {
        // showLoading checks this so a dialog is never shown on a finishing or destroyed window.
        return !isFinishing() && !isDestroyed();
    }

    public BaseActivity getActivity() {
        return this;
    }

    public void showLoading() {
        if (baseLoading == null) {
            baseLoading = new LoadingDialog2(this);
        }
        if (activityIsAvailable()) {
            baseLoading.show();
        }
    }

    public void dismissLoading() {
        // Does nothing before the first showLoading or when the dialog is already hidden.
        if (baseLoading != null && baseLoading.isShowing()) {
            baseLoading.dismiss();
        }
    }
}
