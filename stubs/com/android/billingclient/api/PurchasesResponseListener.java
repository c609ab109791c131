/*
 * Stand-in for Google Play billing's PurchasesResponseListener (the library is not served here and Play billing is not
 * rebuilt).
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
