/*
 * Static glue between Unity and the Android side. It keeps the MainActivity passed to Init,
 * forwards messages to the Unity object ApplicationBridge on the UI thread, and adjusts window
 * insets and navigation-bar flags. dmu is created when the class initializes, using
 * UnityPlayer.currentActivity, so the class must first be used after that activity exists.
 */
package com.lorralor.customutil;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.unity3d.player.MainActivity;
import com.unity3d.player.UnityPlayer;

public class Util {
    private static DisplayMetricsUtils dmu = new DisplayMetricsUtils(UnityPlayer.currentActivity);
    private static MainActivity mainActivity;
    public static void Init(MainActivity activity)
    {
        mainActivity = activity;
    }
    /**
     * Depends on Init having stored the activity first.
     */
    public static void UnityLoadFinish()
    {
        mainActivity.unityLoadFinish();
    }
    public static void callUnity(String methodName, String parameter) {
        // UnitySendMessage is posted to the UI thread, so this can be called from any thread. The
        // receiving object must be named ApplicationBridge in the Unity scene.
        UnityPlayer.currentActivity.runOnUiThread(() -> UnityPlayer.UnitySendMessage("ApplicationBridge", methodName, parameter));
    }
    public static void setupKeyboardMovement(Activity activity)
    {
        View rootView = ((ViewGroup)activity.findViewById(android.R.id.content)).getChildAt(0);

        // The bottom padding is the keyboard inset plus the system-bar inset. For example, a
        // keyboard of 800 px and a navigation bar of 48 px give a padding of 848 px. The insets
        // are returned unconsumed, so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (view, insets) -> {
            // 获取 IME 和系统栏的底部偏移量
            int imeBottom = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom;
            int systemBarsBottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom;

            // 计算总偏移量并设置 rootView 的 padding
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), imeBottom + systemBarsBottom);

            return insets;
        });
    }
    public static boolean isFullScreen(Activity activity)
    {
        // Bitmask test: true only when the fullscreen bit is set in the decor view's system UI
        // visibility.
        return (activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) == View.SYSTEM_UI_FLAG_FULLSCREEN;
    }
    /**
     * A flag of 1 clears translucent navigation, and any other value turns it on.
     */
    public static void test(final int flag)
    {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i("test", String.valueOf(flag));
                if (flag == 1){
                    UnityPlayer.currentActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                }
                else
                {
                    UnityPlayer.currentActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                }
            }
        });

    }
    public static DisplayMetricsUtils getDmu()
    {
        return dmu;
    }
    /**
     * Delegates to the DisplayMetricsUtils instance created at class load.
     */
    public static int getNavigationHeight()
    {
        return dmu.getNavigationBarHeight();
    }
}
