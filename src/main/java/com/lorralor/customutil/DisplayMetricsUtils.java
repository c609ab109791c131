/*
 * Reports screen geometry for one activity: status and navigation bar heights, real and usable
 * screen size, orientation, density and navigation mode. The bar-height getters try a framework
 * dimen resource first, then weaker sources such as the window's visible frame or a
 * real-minus-available subtraction, and finally a density-scaled dp default. Each step catches its
 * exceptions, prints them and moves to the next source. Sanity checks bound accepted values:
 * status bar up to 150 dp, navigation bar under a quarter of the real screen height. getScreenInfo
 * gathers every reading into one ScreenInfo snapshot.
 */
package com.lorralor.customutil;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.view.WindowMetrics;

import java.lang.reflect.Method;

public class DisplayMetricsUtils {
    /**
     * The activity supplies window-bound data (decor view, current window metrics, display
     * metrics); the other three fields come from its application context and are fixed at
     * construction.
     */
    private Activity activity;
    private Context context;
    private Resources resources;
    private WindowManager windowManager;

    /**
     * The activity is dereferenced at once, so passing null throws here.
     */
    public DisplayMetricsUtils(Activity activity) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.resources = context.getResources();
        // This window manager belongs to the application context and is used only for
        // default-display lookups on the pre-API-30 paths.
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * 获取状态栏高度（像素）
     */
    public int getStatusBarHeight() {
        try {
            // 方法1：通过资源获取
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                int height = resources.getDimensionPixelSize(resourceId);
                // A height outside 1..150 dp is discarded and the visible-frame fallback is tried
                // instead.
                if (isValidStatusBarHeight(height)) {
                    return height;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 方法2：通过Rect获取
        return getStatusBarHeightFallback();
    }

    /**
     * 备用方法获取状态栏高度
     */
    private int getStatusBarHeightFallback() {
        try {
            Rect rect = new Rect();
            // The visible frame's top edge is taken as the status bar height; a top of 0, as when
            // nothing covers the window's top, fails validation and the dp default is used.
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int height = rect.top;
            if (isValidStatusBarHeight(height)) {
                return height;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 方法3：返回默认值
        return getDefaultStatusBarHeight();
    }

    /**
     * 获取默认状态栏高度（dp备用）
     */
    private int getDefaultStatusBarHeight() {
        try {
            DisplayMetrics metrics = resources.getDisplayMetrics();
            // 25 dp times density: at density 2.75 this gives (int) 68.75 = 68 px.
            int defaultHeightDp = 25;
            return (int) (defaultHeightDp * metrics.density);
        } catch (Exception e) {
            // 0 is returned as the final value, since no further fallback exists.
            return 0;
        }
    }

    // 导航模式枚举
    public enum NavigationMode {
        /**
         * Result of getNavigationMode; UNKNOWN covers a missing or unrecognised secure setting.
         */
        GESTURAL,    // 手势导航
        TWO_BUTTON,  // 双按钮导航
        THREE_BUTTON, // 三按钮导航
        UNKNOWN      // 未知
    }

    /**
     * 通过系统设置获取导航模式 (Android 10+)
     */
    private NavigationMode getNavigationModeAndroid10Plus() {
        try {
            // getInt without a default throws SettingNotFoundException when the setting is absent,
            // which is mapped below to UNKNOWN.
            int navigationMode = Settings.Secure.getInt(context.getContentResolver(), "navigation_mode");
            switch (navigationMode) {
                case 0:
                    return NavigationMode.THREE_BUTTON;
                case 1:
                    return NavigationMode.TWO_BUTTON;
                case 2:
                    return NavigationMode.GESTURAL;
                // Any value outside 0..2 maps to UNKNOWN.
                default:
                    return NavigationMode.UNKNOWN;
            }
        } catch (Settings.SettingNotFoundException e) {
            return NavigationMode.UNKNOWN;
        }
    }

    /**
     * 通过系统设置获取导航模式 (Android 9)
     */
    private NavigationMode getNavigationModeAndroid9() {
        try {
            int navigationBarVisible = Settings.Secure.getInt(context.getContentResolver(), "system_navigation_keys_enabled");
            // 0 maps to TWO_BUTTON and any other value to THREE_BUTTON.
            return navigationBarVisible == 0 ? NavigationMode.TWO_BUTTON : NavigationMode.THREE_BUTTON;
        } catch (Settings.SettingNotFoundException e) {
            return NavigationMode.UNKNOWN;
        }
    }

    /**
     * 获取当前导航模式
     */
    public NavigationMode getNavigationMode() {
        // Q is API 29 and P is API 28; only the API 29+ branch can report GESTURAL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return getNavigationModeAndroid10Plus();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return getNavigationModeAndroid9();
        }
        // Android 8及以下默认为三键导航
        return NavigationMode.THREE_BUTTON;
    }

    /**
     * 获取导航按钮高度（像素）- 优先用资源系统方法
     */
    public int getNavigationBarHeight() {
        try {
            // Only GESTURAL short-circuits to 0; UNKNOWN and both button modes go on to the
            // resource lookup.
            NavigationMode currentMode = getNavigationMode();

            // 对于手势导航模式，通常导航栏高度为0
            if (currentMode == NavigationMode.GESTURAL) {
                return 0;
            }

            // 方法1：通过系统资源获取
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                int height = resources.getDimensionPixelSize(resourceId);
                // 验证解析出来的高度是否合理
                if (isValidNavigationBarHeight(height)) {
                    // Logs under a fixed tag each time the resource value is accepted.
                    Log.i("通用测试 导航栏高度", String.valueOf(height));
                    return height;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // 方法2：通过差值计算（备用方案）
        return calculateNavigationBarHeight();
    }

    /**
     * 计算导航栏高度（像素）通过差值计算（备用方案）
     */
    public int calculateNavigationBarHeight() {
        // A landscape side-edge check runs only when the height difference is zero or negative.
        try {
            int fullScreenHeight = getRealScreenHeight();
            int availableScreenHeight = getAvailableScreenHeight();

            // The available height still holds the status bar, so 2400 real minus 2316 available
            // gives 84 px.
            int calculatedHeight = fullScreenHeight - availableScreenHeight;

            // 如果计算结果为0或负数，尝试其他方法
            if (calculatedHeight <= 0) {
                // 检查是否横屏模式下导航栏可能在侧边
                if (isLandscape()) {
                    // In landscape the bar may sit on a side edge, so the width difference is
                    // used; in portrait the non-positive value is kept and fails validation,
                    // leading to the 48 dp default.
                    int fullScreenWidth = getRealScreenWidth();
                    int availableScreenWidth = getScreenWidth();
                    calculatedHeight = fullScreenWidth - availableScreenWidth;
                }
            }

            // 验证计算结果
            if (isValidNavigationBarHeight(calculatedHeight)) {
                return calculatedHeight;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 最终备用值
        return getDefaultNavigationBarHeight();
    }

    /**
     * 验证导航栏高度是否合理
     */
    private boolean isValidNavigationBarHeight(int height) {
        // Zero or negative values, such as a subtraction that finds no bar, are rejected.
        if (height <= 0) {
            return false;
        }

        // 导航栏高度通常不会超过屏幕高度的1/4
        int screenHeight = getRealScreenHeight();
        // Integer division: on a 2400 px screen the limit is 600, so 599 passes and 600 fails.
        // Each check reads the real height again.
        return height < screenHeight / 4;
    }

    /**
     * 获取默认导航栏高度（dp备用）
     */
    private int getDefaultNavigationBarHeight() {
        try {
            DisplayMetrics metrics = resources.getDisplayMetrics();
            // 默认导航栏高度（dp）
            int defaultHeightDp = 48;
            // 48 dp at density 3.0 gives 144 px.
            return (int) (defaultHeightDp * metrics.density);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 获取真实屏幕高度（包含状态栏和导航栏）
     */
    public int getRealScreenHeight() {
        try {
            // R is API 30; WindowMetrics exists only from there, so older devices take the Display
            // path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return getRealScreenHeightAndroidR();
            } else {
                return getRealScreenHeightLegacy();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Falling back to the available height makes any real-minus-available difference
            // downstream 0.
            return getAvailableScreenHeight();
        }
    }

    /**
     * Android 11+ 获取真实屏幕高度
     */
    private int getRealScreenHeightAndroidR() {
        try {
            WindowMetrics windowMetrics = activity.getWindowManager().getCurrentWindowMetrics();
            // 获取窗口的实际边界，这会根据当前方向自动调整
            Rect bounds = windowMetrics.getBounds();
            // These are the activity window's bounds, so in multi-window mode they can be smaller
            // than the physical display.
            return bounds.height();
        } catch (Exception e) {
            e.printStackTrace();
            return getRealScreenHeightLegacy();
        }
    }

    /**
     * 低版本获取真实屏幕高度
     */
    private int getRealScreenHeightLegacy() {
        try {
            // getRealSize reports the full display size including system decoration areas.
            Display display = windowManager.getDefaultDisplay();
            Point point = new Point();
            display.getRealSize(point);
            return point.y;
        } catch (Exception e) {
            e.printStackTrace();
            return getRealScreenHeightReflection();
        }
    }

    /**
     * 反射获取真实屏幕高度
     */
    private int getRealScreenHeightReflection() {
        try {
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics realMetrics = new DisplayMetrics();
            // getRealMetrics is looked up by name at runtime; any lookup or invocation failure
            // lands in the catch.
            Method getRealMetrics = Display.class.getMethod("getRealMetrics", DisplayMetrics.class);
            getRealMetrics.invoke(display, realMetrics);
            return realMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
            // End of the height chain: returns the available height.
            return getAvailableScreenHeight();
        }
    }

    /**
     * 获取可用屏幕高度（不包含系统装饰）
     */
    public int getAvailableScreenHeight() {
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            // getMetrics excludes system decoration areas; on failure the application resources'
            // metrics are read instead.
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            return metrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
            return resources.getDisplayMetrics().heightPixels;
        }
    }

    /**
     * 获取真实屏幕宽度
     */
    public int getRealScreenWidth() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Same window-bounds source as the real height, but with no legacy or reflection
                // chain: any failure goes straight to getScreenWidth.
                WindowMetrics windowMetrics = activity.getWindowManager().getCurrentWindowMetrics();
                Rect bounds = windowMetrics.getBounds();
                return bounds.width();
            } else {
                Display display = windowManager.getDefaultDisplay();
                Point point = new Point();
                display.getRealSize(point);
                return point.x;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return getScreenWidth();
        }
    }

    /**
     * 获取屏幕宽度
     */
    public int getScreenWidth() {
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            return metrics.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
            return resources.getDisplayMetrics().widthPixels;
        }
    }

    /**
     * 检查是否为横屏模式
     */
    public boolean isLandscape() {
        // Reads the application resources' configuration, not the activity's.
        return resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 检查导航栏是否显示
     */
    public boolean isNavigationBarShowing() {
        try {
            int realScreenHeight = getRealScreenHeight();
            int availableScreenHeight = getAvailableScreenHeight();

            // Same subtraction as calculateNavigationBarHeight but with no plausibility bound: any
            // positive difference, even 1 px, counts as a visible bar.
            int navigationBarHeight = realScreenHeight - availableScreenHeight;
            boolean verticalNavBar = navigationBarHeight > 0;

            // 检查横屏模式下的侧边导航栏
            if (!verticalNavBar && isLandscape()) {
                int realScreenWidth = getRealScreenWidth();
                int availableScreenWidth = getScreenWidth();
                int sideNavBarWidth = realScreenWidth - availableScreenWidth;
                return sideNavBarWidth > 0;
            }

            return verticalNavBar;
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the bar is assumed present.
            return true; // 默认认为有导航栏
        }
    }

    /**
     * 获取屏幕密度dpi
     */
    public int getScreenDensityDpi() {
        return resources.getDisplayMetrics().densityDpi;
    }

    /**
     * 获取屏幕密度
     */
    public float getScreenDensity() {
        // The dp-to-px scale used by both default-height helpers, e.g. 3.0 at 480 dpi.
        return resources.getDisplayMetrics().density;
    }

    /**
     * 获取屏幕信息汇总
     */
    public ScreenInfo getScreenInfo() {
        // Every getter is called separately, so the real height is read several times rather than
        // once.
        ScreenInfo info = new ScreenInfo();
        info.realScreenHeight = getRealScreenHeight();
        info.availableScreenHeight = getAvailableScreenHeight();
        info.screenWidth = getScreenWidth();
        info.statusBarHeight = getStatusBarHeight();
        info.navigationBarHeight = getNavigationBarHeight();
        // Can differ from navigationBarHeight: that value checks the navigation mode and prefers
        // the resource dimen, while this one skips both and uses subtraction or its dp default.
        info.calculatedNavigationBarHeight = calculateNavigationBarHeight();
        info.isNavigationBarShowing = isNavigationBarShowing();
        info.isLandscape = isLandscape();
        info.densityDpi = getScreenDensityDpi();
        info.density = getScreenDensity();
        return info;
    }

    /**
     * 验证状态栏高度是否合理
     */
    private boolean isValidStatusBarHeight(int height) {
        // The cap is 150 dp, so it grows with density.
        return height > 0 && height <= 150 * resources.getDisplayMetrics().density;
    }

    /**
     * 屏幕信息类
     */
    public static class ScreenInfo {
        /**
         * Plain mutable holder filled by getScreenInfo; sizes are in pixels.
         */
        public int realScreenHeight;
        public int availableScreenHeight;
        public int screenWidth;
        public int statusBarHeight;
        public int navigationBarHeight;
        public int calculatedNavigationBarHeight;
        public boolean isNavigationBarShowing;
        public boolean isLandscape;
        public int densityDpi;
        public float density;

        @Override
        public String toString() {
            // Builds a multi-line labelled dump, appending px to the size fields only.
            return "ScreenInfo:\n" +
                    "真实屏幕高度: " + realScreenHeight + "px\n" +
                    "可用屏幕高度: " + availableScreenHeight + "px\n" +
                    "屏幕宽度: " + screenWidth + "px\n" +
                    "状态栏高度: " + statusBarHeight + "px\n" +
                    "导航栏高度(资源): " + navigationBarHeight + "px\n" +
                    "导航栏高度(计算): " + calculatedNavigationBarHeight + "px\n" +
                    "导航栏显示: " + isNavigationBarShowing + "\n" +
                    "横屏模式: " + isLandscape + "\n" +
                    "屏幕DPI: " + densityDpi + "\n" +
                    "密度比例: " + density;
        }
    }
}
