package com.caltemex.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.PlayStore;
import com.drarirel.SDKWrapper;
import com.drarirel.dataPool.db.DBBase;
import com.drarirel.javascript.DrariRel;
import com.drarirel.tools.gpPay.GPPayManager;
import com.elvono.FBMgr;
import com.facebook.DeviceAccount;
import com.facebook.FacebookSdk;
import com.lorralor.customutil.DisplayMetricsUtils;
import com.lorralor.customutil.Util;
import com.unity3d.player.MainActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Starts the app as Android does, with the singletons that a previous test left behind dropped.
 * Unity's answers are read where the Unity stand-in writes them: the log under tag "Unity".
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected MainActivity activity;

    @Before
    public void startApp() {
        DBBase.closeDbHelper();
        ReflectionHelpers.setStaticField(SDKWrapper.class, "mInstance", null);
        ReflectionHelpers.setStaticField(FBMgr.class, "mInstance", null);
        ReflectionHelpers.setStaticField(DrariRel.class, "mInstance", null);
        ReflectionHelpers.setStaticField(GPPayManager.class, "m_instance", null);
        ReflectionHelpers.setStaticField(FacebookSdk.class, "initialized", false);
        ReflectionHelpers.setStaticField(FacebookSdk.class, "applicationId", null);
        ReflectionHelpers.setStaticField(FacebookSdk.class, "debugEnabled", false);
        ReflectionHelpers.<Set<?>>getStaticField(FacebookSdk.class, "loggingBehaviors").clear();
        PlayStore.reset();
        DeviceAccount.reset();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Util builds its DisplayMetricsUtils when the class loads, from the activity of that time.
        ReflectionHelpers.setStaticField(Util.class, "dmu", new DisplayMetricsUtils(activity));
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every message Unity got, as "gameObject.method message". */
    protected static List<String> unityMessages() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The argJson of each NationToUnity message with this actionName, oldest first. */
    protected static List<String> callBacks(String actionName) {
        List<String> args = new ArrayList<>();
        for (String message : unityMessages()) {
            String prefix = "ApplicationBridge.NationToUnity ";
            if (message.startsWith(prefix)) {
                JSONObject bundle = JSON.parseObject(message.substring(prefix.length()));
                if (actionName.equals(bundle.getString("actionName"))) {
                    args.add(bundle.getString("argJson"));
                }
            }
        }
        return args;
    }

    /** The last callBack with this actionName, parsed. */
    protected static JSONObject lastCallBack(String actionName) {
        List<String> args = callBacks(actionName);
        return args.isEmpty() ? null : JSON.parseObject(args.get(args.size() - 1));
    }
}
