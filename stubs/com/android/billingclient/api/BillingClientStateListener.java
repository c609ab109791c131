/*
 * Stand-in for Google Play billing's BillingClientStateListener (the library is not served here and Play billing is not
 * rebuilt).
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
