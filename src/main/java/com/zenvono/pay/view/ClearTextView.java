/*
 * A tappable account row. One shared click handler serves the row, the name and the clear control,
 * and tells them apart only by whether the tapped view is the clear control.
 */
package com.zenvono.pay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvono.pay.R;

/**
 * A row of the account list (layout item_account): the account's name and its clear control.
 * Tapping the clear control reports onClearClick(true), tapping the name or the row
 * onClearClick(false).
 */
public class ClearTextView extends LinearLayout {
    /**
     * Set only in onFinishInflate, so the row must be inflated from a layout holding tv_account
     * and tv_account_clear before setText is used.
     */
    private TextView textView;
    private View clearView;
    private OnClearTextViewClickListener listener;

    public interface OnClearTextViewClickListener {
        void onClearClick(boolean isDel);
    }

    public ClearTextView(Context context) {
        super(context);
    }

    public ClearTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        textView = (TextView) findViewById(R.id.tv_account);
        clearView = findViewById(R.id.tv_account_clear);
        OnClickListener click = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps do nothing.
                if (listener != null) {
                    listener.onClearClick(v == clearView);
                }
            }
        };
        // The children get the same handler too, since a tap consumed by a clickable child would
        // not reach the row's own listener.
        setOnClickListener(click);
        textView.setOnClickListener(click);
        clearView.setOnClickListener(click);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void setOnClearClickListener(OnClearTextViewClickListener listener) {
        this.listener = listener;
    }
}
