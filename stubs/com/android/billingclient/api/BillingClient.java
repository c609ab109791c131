/*
 * Stand-in for Google Play billing's BillingClient (the library is not served here and Play billing is not
 * rebuilt). It talks to PlayStore, the stand-in's store, and calls every
 * listener later on the main looper, never inside the call.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean connected = false;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /**
     * The context is ignored; the real client binds to the Play service through it.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        /**
         * Does nothing, and build checks neither this nor the listener, whereas the real build
         * throws when pending purchases are not enabled or no listener is set.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    static BillingResult result(int code, String debugMessage) {
        return new BillingResult(code, debugMessage);
    }

    static BillingResult ok() {
        return result(BillingResponseCode.OK, "");
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Billing service is not connected");
    }

    public void startConnection(BillingClientStateListener listener) {
        // Setup always succeeds and onBillingServiceDisconnected is never called, unlike the real
        // client, which can fail to connect or lose the service.
        mainHandler.post(() -> {
            connected = true;
            listener.onBillingSetupFinished(ok());
        });
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        if (!connected) {
            mainHandler.post(() -> listener.onProductDetailsResponse(disconnected(), Collections.emptyList()));
            return;
        }
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            ProductDetails details = PlayStore.find(product.productId, product.productType);
            if (details != null) {
                found.add(details);
            }
        }
        mainHandler.post(() -> listener.onProductDetailsResponse(ok(), found));
    }

    /**
     * Opens the purchase flow for the first product; it ends later at the PurchasesUpdatedListener.
     * A subscription needs the offer token of one of its offers.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!connected) {
            return disconnected();
        }
        if (params.productDetailsParamsList.isEmpty()) {
            return result(BillingResponseCode.DEVELOPER_ERROR, "No product to buy");
        }
        BillingFlowParams.ProductDetailsParams asked = params.productDetailsParamsList.get(0);
        ProductDetails details = PlayStore.find(asked.productDetails.getProductId(), asked.productDetails.getProductType());
        if (details == null) {
            return result(BillingResponseCode.ITEM_UNAVAILABLE, "Product is not in the catalogue");
        }
        if (ProductType.SUBS.equals(details.getProductType())
                && !details.getSubscriptionOfferDetails().get(0).getOfferToken().equals(asked.offerToken)) {
            return result(BillingResponseCode.DEVELOPER_ERROR, "Unknown offer token");
        }
        // No purchase screen is shown; PlayStore.endFlow decides the outcome and calls the
        // listener on a later looper turn.
        mainHandler.post(() -> PlayStore.endFlow(details, params, purchasesUpdatedListener));
        return ok();
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        List<Purchase> owned = connected ? PlayStore.owned(params.productType) : Collections.emptyList();
        BillingResult result = connected ? ok() : disconnected();
        mainHandler.post(() -> listener.onQueryPurchasesResponse(result, owned));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        BillingResult result = !connected ? disconnected() : PlayStore.consume(params.purchaseToken) ? ok()
                : result(BillingResponseCode.ITEM_NOT_OWNED, "No owned purchase has this token");
        mainHandler.post(() -> listener.onConsumeResponse(result, params.purchaseToken));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        BillingResult result = !connected ? disconnected() : PlayStore.acknowledge(params.purchaseToken) ? ok()
                : result(BillingResponseCode.ITEM_NOT_OWNED, "No owned purchase has this token");
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(result));
    }
}
