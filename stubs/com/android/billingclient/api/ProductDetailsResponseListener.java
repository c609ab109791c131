/*
 * Stand-in for Google Play billing's ProductDetailsResponseListener (the library is not served here and Play billing is not
 * rebuilt).
 */
package com.android.billingclient.api;

import java.util.List;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
