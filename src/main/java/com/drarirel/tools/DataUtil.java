/*
 * Builds the fastjson objects and texts for pay results, product lists, restore answers and server
 * checks. Each builder makes a fresh JSONObject or JSONArray, so no calls share state. The two
 * list converters take a price from each ProductDetails and pass it to productJson, together with
 * the product's id, title and description.
 */
package com.drarirel.tools;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.ProductDetails;

import java.util.List;

/**
 * The JSON texts that GPPayManager sends to Unity.
 */
public class DataUtil {

    /**
     * {"code":..,"payType":..,"data":..} for Start_Pay and PayCall; data is null except for a
     * purchase.
     */
    public static String getPayCallBack(int code, int payType, JSONObject data) {
        JSONObject json = new JSONObject();
        json.put("code", code);
        json.put("payType", payType);
        // A null data is still put. By default, however, fastjson's toJSONString leaves null
        // values out, so the text then has no data key.
        json.put("data", data);
        return json.toJSONString();
    }

    /**
     * {"code":..,"payType":..,"list":[..]} for QueryShopList.
     */
    public static String getQueryJson(int code, int payType, JSONArray list) {
        JSONObject json = new JSONObject();
        json.put("code", code);
        json.put("payType", payType);
        json.put("list", list);
        return json.toJSONString();
    }

    /**
     * Only the code is sent, with no payType.
     */
    public static String getRestoreSub(int code) {
        JSONObject json = new JSONObject();
        json.put("code", code);
        return json.toJSONString();
    }

    /**
     * One purchase as the game server checks it; purchaseTime is in seconds.
     */
    public static JSONObject getUpdateServerJson(String productId, String uid, String orderId, int payType, String token, long purchaseTime) {
        JSONObject json = new JSONObject();
        json.put("productId", productId);
        json.put("uid", uid);
        json.put("orderId", orderId);
        json.put("payType", payType);
        json.put("token", token);
        // purchaseTime is stored as given, so any conversion to seconds is up to the caller.
        json.put("purchaseTime", purchaseTime);
        return json;
    }

    /**
     * One-time products with their one-time offer's price.
     */
    public static JSONArray GPProductDetailsListToJson(List<ProductDetails> list) {
        JSONArray array = new JSONArray();
        for (ProductDetails details : list) {
            // The list must hold only one-time products, because their ProductDetails carry this
            // offer.
            ProductDetails.OneTimePurchaseOfferDetails offer = details.getOneTimePurchaseOfferDetails();
            // priceAmountMicros is the price times one million. For example, 0.99 USD gives
            // 990000.
            array.add(productJson(details, offer.getFormattedPrice(), offer.getPriceAmountMicros(), offer.getPriceCurrencyCode()));
        }
        return array;
    }

    /**
     * Subscriptions with the price of their first offer's first pricing phase.
     */
    public static JSONArray GPSubsDetailsListToJson(List<ProductDetails> list) {
        JSONArray array = new JSONArray();
        for (ProductDetails details : list) {
            // Each subscription must have at least one offer with at least one pricing phase. Only
            // the first of each is read, so the price comes from the first phase of the first
            // offer.
            ProductDetails.PricingPhase phase = details.getSubscriptionOfferDetails().get(0)
                    .getPricingPhases().getPricingPhaseList().get(0);
            array.add(productJson(details, phase.getFormattedPrice(), phase.getPriceAmountMicros(), phase.getPriceCurrencyCode()));
        }
        return array;
    }

    /**
     * Both converters share this, so one-time products and subscriptions come out with the same
     * six keys.
     */
    private static JSONObject productJson(ProductDetails details, String price, long priceAmountMicros, String currency) {
        JSONObject json = new JSONObject();
        json.put("productId", details.getProductId());
        json.put("title", details.getTitle());
        json.put("description", details.getDescription());
        json.put("price", price);
        json.put("priceAmountMicros", priceAmountMicros);
        json.put("currency", currency);
        return json;
    }
}
