package com.drarirel.javascript;

import com.drarirel.SDKWrapper;
import com.drarirel.tools.gpPay.GPPayManager;
import com.elvono.FBMgr;

/**
 * The pay side's bridge: starts the billing client and hands results on to Unity.
 */
public class DrariRel {

    private static DrariRel mInstance = null;

    public static DrariRel getInstance() {
        if (mInstance == null) mInstance = new DrariRel();
        return mInstance;
    }

    /**
     * Called by SDKWrapper.init after FBMgr's init; the billing client is started here.
     */
    public void init() {
        GPPayManager.getInstance(SDKWrapper.getInstance().getActivity()).onCreate();
    }

    /**
     * Sends event and json to Unity through FBMgr.callBack.
     */
    public static void callBack(String event, String json) {
        FBMgr.getInstance().callBack(event, json);
    }
}
