/*
 * Full-screen image viewer: its content comes from a named layout placed under the base title bar.
 * The only click handled is on the image itself, which closes the screen.
 */
package com.zenvono.pay.activity;

import sdk.core.common.util.ViewUtil;

import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Shows the image whose URL is the first of the "paths" extra; a tap on it closes the screen.
 */
public class TaskBigImgActivity extends BaseActivity {
    private ImageView imageView;

    @Override
    public String getAnfanTitle() {
        // A null title leaves the title bar's text empty.
        return null;
    }

    @Override
    public View onCreateView() {
        View root = inflateViewByXML("activity_task_big_img");
        imageView = (ImageView) findViewByName(root, "iv_big_img");
        imageView.setOnClickListener(this);
        ArrayList<String> paths = getIntent().getStringArrayListExtra("paths");
        // With no extra or an empty list, the image view keeps whatever the layout gives it.
        if (paths != null && !paths.isEmpty()) {
            ViewUtil.loadImage(this, imageView, paths.get(0));
        }
        return root;
    }

    @Override
    public void onMyClick(View v) {
        if (v == imageView) {
            finish();
        }
    }
}
