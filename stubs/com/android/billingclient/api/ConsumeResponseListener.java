/*
 * Stand-in for Google Play billing's ConsumeResponseListener (the library is not served here and Play billing is not
 * rebuilt).
 */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
