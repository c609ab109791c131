package com.caltemex.game.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PlayStore;
import com.drarirel.SDKWrapper;
import com.drarirel.tools.gpPay.GPPayManager;
import com.lorralor.customutil.Util;
import com.unity3d.player.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Android (Robolectric, reached through its JUnit runner) launches MainActivity, then
 * this does what Unity's scripts do and prints every message that reached Unity.
 * Run it with: mvn -q test-compile exec:exec
 */
public class StartGame {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Game.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Game {

        @Test
        public void play() {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Unity's first scene has loaded; its scripts set up the SDKs.
            Util.UnityLoadFinish();
            SDKWrapper.getInstance();
            shadowOf(Looper.getMainLooper()).idle();

            // The Play Console's part: two products on sale.
            PlayStore.addProduct("gem_100", BillingClient.ProductType.INAPP, "100 Gems", "A pouch of gems", 0.99, "USD");
            PlayStore.addProduct("gem_500", BillingClient.ProductType.INAPP, "500 Gems", "A chest of gems", 4.99, "USD");
            GPPayManager.getInstance(activity).queryPurchasesAsync(new String[]{"gem_100", "gem_500"});
            shadowOf(Looper.getMainLooper()).idle();

            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
                System.out.println("to Unity: " + item.msg);
            }
        }
    }
}
