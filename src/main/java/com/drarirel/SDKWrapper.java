/*
 * Keeps one shared instance that remembers the Unity activity and starts the FBMgr and DrariRel
 * managers with it on first access. DBBase opens its database on the activity returned by
 * getActivity, so the first getInstance call has to happen after UnityPlayer.currentActivity is
 * set.
 */
package com.drarirel;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;

import com.unity3d.player.UnityPlayer;
import com.drarirel.javascript.DrariRel;
import com.elvono.FBMgr;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class SDKWrapper {
    /**
     * Lazy creation: the first call builds the instance and runs init with the current Unity
     * activity. Every later call returns that same object without running init again.
     */
    public static SDKWrapper getInstance() {
        if (mInstance == null) {
            mInstance = new SDKWrapper();
            Activity activity = UnityPlayer.currentActivity;
            mInstance.init(activity);
        }
        return mInstance;
    }
    public void init(Activity activity){
        mainActivity = activity;
        FBMgr.getInstance().init(mainActivity);
        DrariRel.getInstance().init();
    }
    public Activity getActivity(){
        return mainActivity;
    }

    /**
     * Joins the asset's lines with no separators between them and trims the result. If the asset
     * cannot be opened or read, the buffer is cleared, so the method returns an empty string
     * rather than throwing.
     */
    private String getJson(Context context, String fileName){
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        try{
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while((line=bf.readLine())!=null){
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            stringBuilder.delete(0,stringBuilder.length());
        }
        return stringBuilder.toString().trim();
    }
    private Activity mainActivity=null;
    private static SDKWrapper mInstance=null;
}
