/*
 * Shrinks the activity's content child to the visible window height when that height drops by more
 * than a quarter of the root view height, as when a soft keyboard opens, and restores it to the
 * root height otherwise. Every global layout pass calls possiblyResizeChildOfContent, which
 * compares computeUsableHeight with the height recorded last time and changes the child's layout
 * params only when it differs.
 */
package com.mirorix.h5pluseproject;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 可以解决安卓键盘弹出后，影响底部布局的问题
 */
public class AndroidBug5497Workaround {

    // To use this class, simply invoke assistActivity() on an Activity that already has its content view set.

    public static void assistActivity (Activity activity) {
        // The new instance is not stored; it stays reachable through the layout listener it
        // registers on the content child.
        new AndroidBug5497Workaround(activity);
    }

    /**
     * 当前内容视图
     */
    private View mChildOfContent;
    /**
     * 布局Params
     */
    private FrameLayout.LayoutParams frameLayoutParams;
    /**
     * 先前可用高度
     */
    private int usableHeightPrevious;
    /**
     * @param activity Activity
     */
    private AndroidBug5497Workaround (Activity activity) {

        // 找到安卓默认的content view下的第一个子view
         mChildOfContent = ( (FrameLayout)activity.findViewById(android.R.id.content)).getChildAt(0);
        // 监听视图树改变事件
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout ( ) {
                // Example: root height 2000 and visible height 1200 give a difference of 800,
                // above 2000/4 = 500, so the child is set to 1200; a visible height of 1900 gives
                // 100, so it goes back to 2000.
                possiblyResizeChildOfContent();
            }
        });
        // The listener changes this same params object in place, so the new height takes effect
        // when requestLayout runs.
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }
    /**
     * 可能会重置大小的childOfContent
     */
    private void possiblyResizeChildOfContent () {
        // 获取当前窗口可用高度
        int usableHeightNow = computeUsableHeight();
        // 如果当前可用高度与之前不一致了
        if(usableHeightNow != usableHeightPrevious){
            // 获取根视图高度
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            // 计算高度误差
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // 当前高度差误差大于1/4,则认为是键盘弹出了
            if (heightDifference > (usableHeightSansKeyboard/4)) {
                // 高度设为根视图高度减去高度差，即当前可用高度
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                // 键盘收起,设置高度为原始高度
                frameLayoutParams.height = usableHeightSansKeyboard;
            }
            // 重置视图布局
            mChildOfContent.requestLayout();
            // requestLayout causes another layout pass and so another callback; because the
            // visible height is then unchanged, this stored value stops the child from being
            // resized again.
            usableHeightPrevious = usableHeightNow;
        }
    }

    /**
     * 计算可用布局的高度
     * @return        可用的高度
     */
    private int computeUsableHeight () {
        Rect r = new Rect();
        // Fills r with the part of the window not covered by system decorations such as the status
        // bar or the keyboard.
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // Example: top 72 and bottom 1920 give a usable height of 1848 pixels.
        return (r.bottom - r.top);
    }

}
