/*
 * Checks Util's full-screen test and navigation-flag switch, and DisplayMetricsUtils' navigation
 * mode, bar heights and screen info. The tests steer both through the secure setting
 * navigation_mode and Robolectric's default display.
 */
package com.caltemex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import com.lorralor.customutil.DisplayMetricsUtils;
import com.lorralor.customutil.DisplayMetricsUtils.NavigationMode;
import com.lorralor.customutil.Util;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDisplay;

/** Window flags and display metrics through Util and DisplayMetricsUtils. */
public class WindowTest extends AppTestBase {

    private boolean translucentNavigation() {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0;
    }

    @Test
    public void windowHelpersReadAndSetFlags() {
        assertFalse(Util.isFullScreen(activity));
        // isFullScreen follows the decor view's SYSTEM_UI_FLAG_FULLSCREEN bit.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        assertTrue(Util.isFullScreen(activity));

        // Util.test(0) sets the translucent navigation flag and test(1) clears it; each change is
        // read only after idle.
        Util.test(0);
        idle();
        assertTrue(translucentNavigation());
        Util.test(1);
        idle();
        assertFalse(translucentNavigation());

        // Mode 0 is three-button navigation, which has a bar, so the height is above zero and
        // matches Util's shared DisplayMetricsUtils.
        Settings.Secure.putInt(activity.getContentResolver(), "navigation_mode", 0);
        assertTrue(Util.getNavigationHeight() > 0);
        assertEquals(Util.getNavigationHeight(), Util.getDmu().getNavigationBarHeight());
    }

    @Test
    public void navigationModeFollowsTheSetting() {
        DisplayMetricsUtils dmu = new DisplayMetricsUtils(activity);
        // With the setting absent the mode is UNKNOWN; values 0, 1 and 2 map to three-button,
        // two-button and gestural, and 3 gives UNKNOWN again.
        assertEquals(NavigationMode.UNKNOWN, dmu.getNavigationMode());
        NavigationMode[] modes = {NavigationMode.THREE_BUTTON, NavigationMode.TWO_BUTTON, NavigationMode.GESTURAL, NavigationMode.UNKNOWN};
        for (int setting = 0; setting < modes.length; setting++) {
            Settings.Secure.putInt(activity.getContentResolver(), "navigation_mode", setting);
            assertEquals(modes[setting], dmu.getNavigationMode());
        }
        Settings.Secure.putInt(activity.getContentResolver(), "navigation_mode", 2);
        // Gestural navigation reports no bar height.
        assertEquals(0, dmu.getNavigationBarHeight());
    }

    @Test
    public void screenInfoGathersTheMetrics() {
        Settings.Secure.putInt(activity.getContentResolver(), "navigation_mode", 0);
        DisplayMetricsUtils dmu = new DisplayMetricsUtils(activity);
        DisplayMetricsUtils.ScreenInfo info = dmu.getScreenInfo();
        float density = activity.getResources().getDisplayMetrics().density;
        // The status bar is 24 dp scaled by density; at density 1.5, for example, it would be 36
        // px.
        assertEquals((int) (24 * density), info.statusBarHeight);
        assertEquals(dmu.getRealScreenHeight(), info.realScreenHeight);
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, info.screenWidth);
        assertEquals(dmu.getNavigationBarHeight(), info.navigationBarHeight);
        assertTrue(info.navigationBarHeight > 0 && info.navigationBarHeight < info.realScreenHeight / 4);
        assertFalse(info.isLandscape);
        assertEquals(density, info.density, 0f);

        // A visible navigation bar takes its height off the display's available height.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(info.realScreenHeight - (int) (48 * density));
        assertEquals((int) (48 * density), dmu.calculateNavigationBarHeight());
    }

    @Test
    @Config(qualifiers = "1120dpi")
    public void denseScreensKeepTheirStatusBarHeight() {
        // Robolectric's status bar is 24 dp: 168 px at this density, as tall as a cutout's bar.
        assertEquals(24 * 7, new DisplayMetricsUtils(activity).getStatusBarHeight());
    }
}
