/*
 * Drives elvoNo's vibration and VPN check against Robolectric's Vibrator and ConnectivityManager
 * shadows. These shadows record the vibration time and let a network with VPN transport be added.
 */
package com.caltemex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Vibrator;

import com.elvono.elvoNo;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** Vibration and the VPN check through elvoNo. */
public class DeviceTest extends AppTestBase {

    @Test
    public void vibratesOnceForTheAskedTime() {
        elvoNo.getInstance().vibrationOneShoot(300);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        // The requested 300 ms reaches the vibrator unchanged.
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void vpnIsSeenOnlyWithAVpnNetwork() {
        // None of the default shadow networks has VPN transport, so the check starts out false.
        assertFalse(elvoNo.isVPNEnabled());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network vpn = ShadowNetwork.newInstance(77);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        // The new network reuses the active network's info. Only its capabilities, set next, mark
        // it as a VPN.
        shadowOf(cm).addNetwork(vpn, cm.getActiveNetworkInfo());
        shadowOf(cm).setNetworkCapabilities(vpn, caps);
        assertTrue(elvoNo.isVPNEnabled());
    }
}
