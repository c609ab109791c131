/*
 * Stand-in for Google Play billing's PurchasesUpdatedListener (the library is not served here and Play billing is not
 * rebuilt).
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
