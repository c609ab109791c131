/*
 * Watches an activity's root view for global layout passes and estimates the soft keyboard height
 * as the part of the root view below the window's visible display frame. start registers a layout
 * listener that forwards heights to the caller's listener; stop unregisters it. Reports begin once
 * the covered area exceeds 15% of the root height and continue while the last reported height is
 * positive, so the drop back to 0 is delivered once.
 */
package com.lorralor.customutil;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardHeightTracker {

    private final Activity activity;
    private View rootView;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    /**
     * Last reported height; a nonzero value keeps every layout pass reporting until a 0 is sent.
     */
    private int lastKeyboardHeight = 0;

    public interface KeyboardHeightListener {
        /**
         * 键盘高度变化
         * @param keyboardHeight 键盘高度(像素)
         */
        void onHeightChanged(int keyboardHeight);
    }

    public KeyboardHeightTracker(Activity activity) {
        this.activity = activity;
    }

    /** 开始监听键盘高度 */
    public void start(KeyboardHeightListener listener) {
        rootView = activity.getWindow().getDecorView().getRootView();
        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int screenHeight = rootView.getHeight();
                // With a 2400 px root and r.bottom of 1500, keyboardHeight is 900, above the 360
                // px threshold.
                int keyboardHeight = screenHeight - r.bottom;

                // 阈值判断 >15% 屏幕高度 视为键盘弹起
                if (keyboardHeight > screenHeight * 0.15 || lastKeyboardHeight > 0) {
                    // Clamped at 0; once 0 is reported, small coverage changes below the threshold
                    // are ignored again.
                    lastKeyboardHeight = Math.max(keyboardHeight, 0);
                    listener.onHeightChanged(lastKeyboardHeight);
                }
            }
        };
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    /** 停止监听 */
    public void stop() {
        // Does nothing if start was never called; the fields are not cleared afterwards.
        if (rootView != null && globalLayoutListener != null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }
    }
}
