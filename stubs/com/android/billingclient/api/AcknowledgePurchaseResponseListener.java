/*
 * Stand-in for Google Play billing's AcknowledgePurchaseResponseListener (the library is not served here and Play billing is not
 * rebuilt).
 */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
