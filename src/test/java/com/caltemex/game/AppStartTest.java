/*
 * Checks app start on the MainActivity that AppTestBase builds. The splash stays until Unity
 * reports its first scene. SDKWrapper binds the activity and starts Facebook and billing. Messages
 * reach Unity's ApplicationBridge only once an activity is bound. Each test reads Unity's side
 * from the log that AppTestBase collects.
 */
package com.caltemex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.drarirel.SDKWrapper;
import com.drarirel.javascript.DrariRel;
import com.drarirel.tools.gpPay.GPPayManager;
import com.elvono.FBMgr;
import com.lorralor.customutil.Util;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;

import java.util.Arrays;

public class AppStartTest extends AppTestBase {

    @Test
    public void splashShowsUntilUnityLoadFinish() {
        // The activity built in startApp is already Unity's current activity.
        assertSame(activity, UnityPlayer.currentActivity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Child 0 is the game view, and child 1 is the splash that onCreate added on top of it.
        assertEquals(2, content.getChildCount());
        ImageView splash = (ImageView) content.getChildAt(1);
        assertEquals(R.drawable.login_bg, shadowOf(splash.getDrawable()).getCreatedFromResId());

        Util.UnityLoadFinish();
        // unityLoadFinish posts the removal to the UI thread, so the main looper must run before
        // the child count drops.
        idle();
        assertEquals(1, content.getChildCount());
        assertTrue(!(content.getChildAt(0) instanceof ImageView));
    }

    @Test
    public void sdkWrapperBindsActivityAndStartsSdks() {
        SDKWrapper wrapper = SDKWrapper.getInstance();
        assertSame(wrapper, SDKWrapper.getInstance());
        assertSame(activity, wrapper.getActivity());
        // Idling runs whatever SDKWrapper posted to the main looper before FBMgr and billing are
        // used.
        idle();

        // FBMgr got the activity: its messages reach Unity.
        FBMgr.getInstance().callBack("ping", "1");
        idle();
        assertEquals(Arrays.asList("1"), callBacks("ping"));
        // DrariRel started the billing client: a query is answered by Play, not refused with 500.
        GPPayManager.getInstance(activity).queryPurchasesAsync(new String[]{"gem_100"});
        idle();
        // No product was added after PlayStore.reset in startApp, so the query is answered with
        // code 404.
        assertEquals(404, lastCallBack("DrariRel_CallBack_QueryShopList").getIntValue("code"));
    }

    @Test
    public void answersReachApplicationBridge() {
        // This message is dropped, which is why only two messages are counted below.
        FBMgr.getInstance().callBack("dropped", "{}"); // before init there is no activity
        SDKWrapper.getInstance();
        DrariRel.callBack("DrariRel_Restore_Sub", "{\"code\":200}");
        Util.callUnity("KeyboardSubmit", "x");
        idle();
        // Only the restore callBack and the keyboard message arrive, in the order they were sent.
        assertEquals(2, unityMessages().size());
        assertEquals(Arrays.asList("{\"code\":200}"), callBacks("DrariRel_Restore_Sub"));
        assertEquals("ApplicationBridge.KeyboardSubmit x", unityMessages().get(1));
    }
}
