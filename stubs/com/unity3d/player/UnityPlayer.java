/*
 * Stand-in for Unity's UnityPlayer (the engine is not rebuilt here). It keeps the current activity
 * and writes each message meant for a Unity script as one line to the Android log under tag
 * "Unity": "<gameObject>.<method> <message>".
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {

    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + " " + message);
    }
}
