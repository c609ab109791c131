/*
 * Gives callers two device helpers: a vibration driven through the shared SDK wrapper's activity,
 * and a check for whether any current network uses VPN transport. The vibration method needs the
 * lazily created instance, while the static VPN check reads Unity's current activity instead.
 */
package com.elvono;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Vibrator;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.drarirel.SDKWrapper;

public class elvoNo {
    private final static String TAG = "ProxyChecker";

    private static elvoNo mInstance = null;

    public static elvoNo getInstance() {
        if (mInstance == null) {
            mInstance = new elvoNo();
        }
        return mInstance;
    }

    public void  vibrationOneShoot(long delay)
    {
        // Vibrates for the given number of milliseconds using the activity from SDKWrapper; when
        // the vibrator service is unavailable, nothing happens.
        Vibrator v = (Vibrator) SDKWrapper.getInstance().getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        if(v != null)
            v.vibrate(delay);
    }

    public static boolean isVPNEnabled() {
        try {
            // Depends on UnityPlayer.currentActivity being set; any failure here, including a
            // missing activity, falls to the catch and is reported as false.
            ConnectivityManager cm = (ConnectivityManager) UnityPlayer.currentActivity.getSystemService(Context.CONNECTIVITY_SERVICE);

            // 1. 输出设备SDK版本（Android 11对应SDK 30+）
            Log.d("VPNCheck", "SDK版本: " + Build.VERSION.SDK_INT);

            // 2. 尝试获取网络（处理可能的null）
            Network[] networks = cm.getAllNetworks();
            // With no network array there is nothing to inspect, so the result is false.
            if (networks == null) {
                Log.d("VPNCheck", "无可用网络");
                return false;
            }

            // 3. 遍历所有网络检查VPN
            for (Network network : networks) {
                // Networks with no capabilities are skipped; the loop returns true at the first
                // one with VPN transport, so Wi-Fi plus an active VPN returns true once the VPN
                // entry is reached.
                NetworkCapabilities caps = cm.getNetworkCapabilities(network);
                if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                    Log.d("VPNCheck", "发现VPN网络: " + network);
                    return true;
                }
            }
            Log.d("VPNCheck", "未找到VPN网络");
            return false;

        } catch (Exception e) {
            Log.e("VPNCheck", "检测异常", e);
            return false;
        }
    }
}
