/*
 * Stand-in for Google Play's side of billing (not part of the library; Play billing is not rebuilt
 * here): the Play Console's product catalogue, filled by addProduct, and the purchases this device
 * owns. It answers unpaid: a purchase flow ends as USER_CANCELED unless a test's own call to
 * setNextFlowResult makes the next one end PURCHASED or PENDING.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class PlayStore {

    private static final Map<String, ProductDetails> catalogue = new LinkedHashMap<>();
    /** Owned purchases by token: {product type, purchase JSON}. */
    private static final Map<String, String[]> owned = new LinkedHashMap<>();
    private static Integer nextFlowState = null;

    private PlayStore() {
    }

    /** Puts a product into the catalogue; a subscription gets one offer with a new offer token. */
    public static void addProduct(String productId, String productType, String title, String description,
                                  double price, String currencyCode) {
        catalogue.put(productType + "/" + productId, new ProductDetails(productId, productType, title,
                description, price, currencyCode, UUID.randomUUID().toString()));
    }

    /** Only a test calls this: the next purchase flow ends in Purchase.PurchaseState PURCHASED or PENDING. */
    public static void setNextFlowResult(int purchaseState) {
        nextFlowState = purchaseState;
    }

    /** Empties the catalogue and the owned purchases, and drops a set flow result. */
    public static void reset() {
        catalogue.clear();
        owned.clear();
        nextFlowState = null;
    }

    static ProductDetails find(String productId, String productType) {
        return catalogue.get(productType + "/" + productId);
    }

    /** Ends a launched flow at the client's PurchasesUpdatedListener. */
    static void endFlow(ProductDetails details, BillingFlowParams params, PurchasesUpdatedListener listener) {
        Integer state = nextFlowState;
        nextFlowState = null;
        if (BillingClient.ProductType.INAPP.equals(details.getProductType())) {
            for (String[] entry : owned.values()) {
                if (purchase(entry[1]).getProducts().contains(details.getProductId())) {
                    listener.onPurchasesUpdated(BillingClient.result(BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned"), null);
                    return;
                }
            }
        }
        if (state == null) {
            listener.onPurchasesUpdated(BillingClient.result(BillingClient.BillingResponseCode.USER_CANCELED, "User canceled"), null);
            return;
        }
        String token = UUID.randomUUID().toString();
        String json;
        try {
            json = new JSONObject()
                    .put("productId", details.getProductId())
                    .put("purchaseToken", token)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", (int) state)
                    .put("acknowledged", false)
                    .put("obfuscatedAccountId", params.obfuscatedAccountId)
                    .put("obfuscatedProfileId", params.obfuscatedProfileId)
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        owned.put(token, new String[]{details.getProductType(), json});
        listener.onPurchasesUpdated(BillingClient.ok(), Collections.singletonList(purchase(json)));
    }

    static List<Purchase> owned(String productType) {
        List<Purchase> list = new ArrayList<>();
        for (String[] entry : owned.values()) {
            if (entry[0].equals(productType)) {
                list.add(purchase(entry[1]));
            }
        }
        return list;
    }

    static boolean consume(String purchaseToken) {
        return owned.remove(purchaseToken) != null;
    }

    static boolean acknowledge(String purchaseToken) {
        String[] entry = owned.get(purchaseToken);
        if (entry == null) {
            return false;
        }
        try {
            entry[1] = new JSONObject(entry[1]).put("acknowledged", true).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    private static Purchase purchase(String json) {
        try {
            return new Purchase(json, "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
