/*
 * Drives Google Play purchases of in-app products and subscriptions from product lookup through
 * launch, local records and final consumption. onCreate must run first, because every other entry
 * point returns early or reports failure while the billing client is null. A launch tags the
 * purchase with the caller's user id and order id. The update listener and the rescans then pass
 * each purchased item to createDBOrd_waitUpdateServer, which looks up the record by that order id
 * and either stores and reports it or consumes or acknowledges it. Success then marks the record
 * done through createDBOrd_ordSuccess.
 */
package com.drarirel.tools.gpPay;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.drarirel.dataPool.db.DB_RechargeInfo;
import com.drarirel.javascript.DrariRel;
import com.drarirel.tools.DataUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton that wraps the Play BillingClient. Results go back through DrariRel.callBack with a
 * PayEvent name and a numeric code. Each purchase is first stored locally as waiting for the
 * server, and is consumed or acknowledged only on a later pass.
 */
public class GPPayManager {

    private String TAG = "GPPayManager";

    /**
     * Created on the first getInstance call and never replaced.
     */
    private static GPPayManager m_instance;
    private BillingClient m_billingClient;
    /**
     * Static, and set only together with the instance, so it stays the activity given on the first
     * getInstance call; both the client builder and every purchase launch use it.
     */
    private static Activity m_activity;
    /**
     * Guards onCreate so the client is built and connected once; nothing here resets it.
     */
    private boolean m_onCreate = false;

    /**
     * A no-argument Handler binds to the looper of the thread that constructs this object, so
     * retries and delayed rescans run on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Multiplied by 5000 to give the 5000 ms wait before a retried consume or acknowledge.
     */
    private final int consumeDelay = 1;


    /**
     * Returns the one shared instance; the activity argument is stored only on the first call and
     * ignored afterwards.
     */
    public static GPPayManager getInstance(Activity activity) {
        if (m_instance == null) {
            m_instance = new GPPayManager();
            m_activity = activity;
        }
        return m_instance;
    }

    /**
     * Builds the billing client with this object's purchase listener and starts its connection,
     * whose outcome is only logged by the state listener.
     */
    public void onCreate() {
        if (!m_onCreate) {
            // enablePendingPurchases lets purchases arrive in the PENDING state, which the update
            // listener reports with code 201.
            m_billingClient = BillingClient.newBuilder(m_activity)
                    .enablePendingPurchases()
                    .setListener(m_purchasesUpdatedListener)
                    .build();
            m_billingClient.startConnection(m_billingClientStateListener);
            m_onCreate = true;
        }
    }

    //消耗订单
    int consumeCount = 0;

    /**
     * Consumes an in-app purchase by token. A state of 1 allows a delayed retry on a server error.
     * The calls from createDBOrd_waitUpdateServer pass 0, so a failure there is only logged.
     */
    public void consumePuchase(final String purchaseToken, final int state) {

        if (m_billingClient == null) {
            return;
        }

        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build();

        ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                Log.i(TAG, "onConsumeResponse, code=" + (billingResult.getResponseCode()));

                // On OK the local record is marked done, found by the token the response carries,
                // and the shared retry counter goes back to 0.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                    createDBOrd_ordSuccess(purchaseToken);

                    consumeCount = 0;

                } else {
                    // Only a call made with state 1 retries, and only when the debug message
                    // contains this exact server-error text; any other failure code or message
                    // ends with just the log line.
                    if (state == 1) {
                        if (billingResult.getDebugMessage().contains("Server error, please try again")) {
                            // Schedules another consumePuchase call with state 1 on the handler
                            // after 5000 ms, guarded by the shared consumeCount.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (consumeCount <= 10) {
                                        consumeCount = consumeCount < 10 ? consumeCount++ : 0;
                                        consumePuchase(purchaseToken, 1);
                                    }
                                }
                            }, consumeDelay * 5000);
                        }
                    }
                }
            }
        };

        // The result arrives asynchronously in the listener above, after this method has returned.
        m_billingClient.consumeAsync(consumeParams, consumeResponseListener);
    }

    // 订阅
    int acknowledgeCount = 0;

    /**
     * Acknowledges a subscription purchase by token, with the same state-1 retry rule and 5000 ms
     * delay as consumePuchase but its own acknowledgeCount.
     */
    public void acknowledgePurchase(final String purchaseToken, final int state) {

        if (m_billingClient == null) {
            return;
        }

        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build();
        AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                Log.i(TAG, "onConsumeResponse, code=" + (billingResult.getResponseCode()));

                // This listener receives no token, so the success path uses the purchaseToken
                // captured from the method argument.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                    createDBOrd_ordSuccess(purchaseToken);
                    acknowledgeCount = 0;

                } else {

                    if (state == 1) {
                        if (billingResult.getDebugMessage().contains("Server error, please try again")) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (acknowledgeCount <= 10) {
                                        acknowledgeCount = acknowledgeCount < 10 ? acknowledgeCount++ : 0;
                                        acknowledgePurchase(purchaseToken, 1);
                                    }
                                }
                            }, consumeDelay * 5000);
                        }
                    }
                }
            }
        };
        m_billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
    }


    /**
     * Looks up one in-app product, then launches the purchase screen for it with thisuid as the
     * account id and thisordId as the profile id; both come back on the Purchase and key the local
     * record. It reports 200 under DrariRel_Start_Pay if the launch starts and 500 otherwise; the
     * purchase result itself comes later through the update listener.
     */
    public void inAppPay(final String thisuid, final String productId, final String thisordId) {

        if (m_billingClient == null) {
            return;
        }

        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(BillingClient.ProductType.INAPP).build());
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();

        m_billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // An empty or null list, a non-OK response, no matching product id or a launch
                    // that fails all fall through to the 500 report below.
                    if ((list != null) && (list.size() > 0)) {
                        for (ProductDetails productDetails : list) {

                            if ((productDetails.getProductId()).equals(productId)) {

                                List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
                                productDetailsParamsList.add(
                                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                                .setProductDetails(productDetails)
                                                .build());

                                BillingFlowParams billingFlowParams =
                                        BillingFlowParams.newBuilder()
                                                .setObfuscatedAccountId(thisuid)   // appuser id
                                                .setObfuscatedProfileId(thisordId) // order id
                                                .setProductDetailsParamsList(productDetailsParamsList)
                                                .build();

                                // Set before launching so the update listener can tag cancel and
                                // error callbacks with the type of the most recent launch; it is
                                // not reset afterwards.
                                payingType = PayTypeEnmu.InAPP;
                                BillingResult launchResult = m_billingClient.launchBillingFlow(m_activity, billingFlowParams);

                                // Returning here keeps the 500 report after the loop from being
                                // sent as well.
                                if (launchResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    DrariRel.callBack(PayEvent.DrariRel_Start_Pay, DataUtil.getPayCallBack(200, PayTypeEnmu.InAPP, null));
                                    return;
                                }
                            }
                        }
                    }
                }
                DrariRel.callBack(PayEvent.DrariRel_Start_Pay, DataUtil.getPayCallBack(500, PayTypeEnmu.InAPP, null));
            }
        });
        return;
    }

    /**
     * Same flow as inAppPay for a subscription product, reported with the SUBS type; a
     * subscription launch also needs an offer token.
     */
    public void subsPay(final String thisuid, final String productId, final String thisordId) {

        if (m_billingClient == null) {
            return;
        }

        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(BillingClient.ProductType.SUBS).build());
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();

        m_billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if ((list != null) && (list.size() > 0)) {
                        for (ProductDetails productDetails : list) {

                            if ((productDetails.getProductId()).equals(productId)) {

                                // Takes the first offer token in the list Play Billing returns for
                                // the product.
                                String offerToken = productDetails.getSubscriptionOfferDetails().get(0).getOfferToken();
                                List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();

                                productDetailsParamsList.add(
                                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                                .setProductDetails(productDetails)
                                                .setOfferToken(offerToken)
                                                .build());

                                BillingFlowParams billingFlowParams =
                                        BillingFlowParams.newBuilder()
                                                .setObfuscatedAccountId(thisuid)  // appuser id
                                                .setObfuscatedProfileId(thisordId)//order id
                                                .setProductDetailsParamsList(productDetailsParamsList)
                                                .build();

                                payingType = PayTypeEnmu.SUBS;

                                BillingResult launchResult = m_billingClient.launchBillingFlow(m_activity, billingFlowParams);
                                if (launchResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    DrariRel.callBack(PayEvent.DrariRel_Start_Pay, DataUtil.getPayCallBack(200, PayTypeEnmu.SUBS, null));
                                    return;
                                }
                            }
                        }
                    }
                }
                DrariRel.callBack(PayEvent.DrariRel_Start_Pay, DataUtil.getPayCallBack(500, PayTypeEnmu.SUBS, null));
            }
        });
        return;
    }


    /**
     * Re-scans owned purchases of both types and feeds PURCHASED ones into
     * createDBOrd_waitUpdateServer. For INAPP, every purchased item still returned is processed.
     * For SUBS, only unacknowledged ones are.
     */
    public void quryGPOrd() {

        if (m_billingClient == null) {
            return;
        }

        // The INAPP and SUBS queries run independently, and their callbacks may arrive in either
        // order.
        m_billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            if (list != null) {
                                for (final Purchase purchase : list) {
                                    try {
                                        // Rebuilds the purchase from its original JSON and
                                        // signature; if that throws, the empty catch skips this
                                        // purchase without any report.
                                        Purchase mpurchase = new Purchase(purchase.getOriginalJson(), purchase.getSignature());
                                        if (mpurchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                            createDBOrd_waitUpdateServer(mpurchase, PayTypeEnmu.InAPP);
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }
                    }
                });

        m_billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            if (list != null) {

                                for (final Purchase purchase : list) {
                                    try {
                                        Purchase mpurchase = new Purchase(purchase.getOriginalJson(), purchase.getSignature());
                                        if (mpurchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

                                            if (!mpurchase.isAcknowledged()) {
                                                createDBOrd_waitUpdateServer(mpurchase, PayTypeEnmu.SUBS);
                                            }
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }
                    }
                });
    }


    /**
     * Restores subscriptions on request. It reports DrariRel_Restore_Sub with 200 only when at
     * least one purchased, unacknowledged subscription was found and passed to
     * createDBOrd_waitUpdateServer. In every other case it reports 404: a failed query, a null
     * client, or only acknowledged subscriptions.
     */
    public void qurySubGPOrd() {

        if (m_billingClient == null) {
            DrariRel.callBack(PayEvent.DrariRel_Restore_Sub, DataUtil.getRestoreSub(404));
            return;
        }


        m_billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                new PurchasesResponseListener() {

                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {

                        boolean haveSubs = false;

                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            if (list != null) {
                                for (final Purchase purchase : list) {
                                    try {
                                        Purchase mpurchase = new Purchase(purchase.getOriginalJson(), purchase.getSignature());
                                        if (mpurchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

                                            if (!mpurchase.isAcknowledged()) {
                                                createDBOrd_waitUpdateServer(mpurchase, PayTypeEnmu.SUBS);
                                                haveSubs = true;
                                            }
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }

                        if (haveSubs) {
                            DrariRel.callBack(PayEvent.DrariRel_Restore_Sub, DataUtil.getRestoreSub(200));
                        } else {
                            DrariRel.callBack(PayEvent.DrariRel_Restore_Sub, DataUtil.getRestoreSub(404));
                        }
                    }
                });
    }


    // 查询已购订单（一次性与订阅），延迟后上报
    private void rescanOwnedPurchases() {

        // Runs after ITEM_ALREADY_OWNED. Both INAPP and SUBS are queried. Unlike quryGPOrd,
        // acknowledged subscriptions are not skipped here.
        if (m_billingClient == null) {
            return;
        }

        m_billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            if (list != null) {
                                for (final Purchase purchase : list) {
                                    try {
                                        Purchase mpurchase = new Purchase(purchase.getOriginalJson(), purchase.getSignature());

                                        if (mpurchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                            // Each purchase is stored and reported 2000 ms later
                                            // on the handler, so these reports follow the
                                            // ALREADY_OWNED callback that onPurchasesUpdated sends
                                            // right after calling this method.
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    createDBOrd_waitUpdateServer(mpurchase, PayTypeEnmu.InAPP);
                                                }
                                            }, 2 * 1000);
                                        }
                                    } catch (Exception e) {
                                        // A purchase that cannot be rebuilt is printed and
                                        // skipped; the rest of the list is still processed.
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                });

        m_billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            if (list != null) {
                                for (final Purchase purchase : list) {
                                    try {
                                        Purchase mpurchase = new Purchase(purchase.getOriginalJson(), purchase.getSignature());
                                        if (mpurchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                            // Same 2000 ms delay for subscriptions, acknowledged
                                            // or not.
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    createDBOrd_waitUpdateServer(mpurchase, PayTypeEnmu.SUBS);
                                                }
                                            }, 2 * 1000);

                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Sends one purchase to the listener side as a DrariRel_CallBack_PayCall event with code 200.
     * The payload holds the product id, the user and order ids from the account identifiers, the
     * pay type, the token and the purchase time. Without account identifiers both ids keep their
     * initial values.
     */
    private void updateServer(final Purchase purchase, final int payType) {

        String thisuid = "";
        String thisordId = "";
        if (purchase.getAccountIdentifiers() != null) {
            thisuid = purchase.getAccountIdentifiers().getObfuscatedAccountId();
            thisordId = purchase.getAccountIdentifiers().getObfuscatedProfileId();
        }

        // Only the first product is reported; a purchase holding several products sends just that
        // one.
        String id = purchase.getProducts().get(0);
        // getPurchaseTime is in milliseconds and is divided down to seconds, so 123456789 becomes
        // 123456.
        DrariRel.callBack(PayEvent.DrariRel_CallBack_PayCall,
                DataUtil.getPayCallBack(200, payType,
                        DataUtil.getUpdateServerJson(
                                id,
                                thisuid,
                                thisordId,
                                payType,
                                purchase.getPurchaseToken(),
                                purchase.getPurchaseTime() / 1000
                        )
                )
        );
    }


    /**
     * Fetches in-app product details for the given ids and reports them under
     * DrariRel_CallBack_QueryShopList. The codes are 200 with a JSON array on success and 404 when
     * the lookup succeeds but returns no products. A failed lookup gives 500 plus the billing
     * response code, and a null client or a request that throws gives 500.
     */
    public void queryPurchasesAsync(final String[] productIds) {

        try {
            if (m_billingClient == null) {
                DrariRel.callBack(PayEvent.DrariRel_CallBack_QueryShopList, DataUtil.getQueryJson(500, PayTypeEnmu.InAPP, null));
                return;
            }

            ArrayList<QueryProductDetailsParams.Product> productList = new ArrayList<>();
            for (int i = 0; i < productIds.length; i++) {
                productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(productIds[i]).setProductType(BillingClient.ProductType.INAPP).build());
            }

            QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(productList).build();
            m_billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        if (list == null || list.size() < 1) {
                            DrariRel.callBack(PayEvent.DrariRel_CallBack_QueryShopList, DataUtil.getQueryJson(404, PayTypeEnmu.InAPP, null));
                        } else {
                            JSONArray listArray = DataUtil.GPProductDetailsListToJson(list);
                            DrariRel.callBack(PayEvent.DrariRel_CallBack_QueryShopList, DataUtil.getQueryJson(200, PayTypeEnmu.InAPP, listArray));
                            return;
                        }
                    } else {
                        // Offsets the Play Billing code into the 500 range: BILLING_UNAVAILABLE
                        // (3) gives 503, while SERVICE_DISCONNECTED (-1) gives 499.
                        int resCode = 500 + billingResult.getResponseCode();
                        DrariRel.callBack(PayEvent.DrariRel_CallBack_QueryShopList, DataUtil.getQueryJson(resCode, PayTypeEnmu.InAPP, null));
                    }
                }
            });
        } catch (Exception e) {
            // Catches synchronous failures such as a null productIds array; exceptions inside the
            // async callback are not caught here.
            DrariRel.callBack(PayEvent.DrariRel_CallBack_QueryShopList, DataUtil.getQueryJson(500, PayTypeEnmu.InAPP, null));
        }
    }


    /**
     * Subscription counterpart of queryPurchasesAsync with the same codes, converting details
     * through the subscription JSON helper.
     */
    public void queryVIPPurchasesAsync(final String[] productIds) {

        try {
            if (m_billingClient == null) {
                DrariRel.callBack(PayEvent.DrariRel_CallBack_QueryShopList, DataUtil.getQueryJson(500, PayTypeEnmu.SUBS, null));
                return;
            }

            ArrayList<QueryProductDetailsParams.Product> productList = new ArrayList<>();
            for (int i = 0; i < productIds.length; i++) {
                productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(productIds[i]).setProductType(BillingClient.ProductType.SUBS).build());
            }

            QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(productList).build();
            m_billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        if (list == null || list.size() < 1) {
                            DrariRel.callBack(PayEvent.DrariRel_CallBack_QueryShopList, DataUtil.getQueryJson(404, PayTypeEnmu.SUBS, null));
                        } else {

                            JSONArray listArray = DataUtil.GPSubsDetailsListToJson(list);
                            DrariRel.callBack(PayEvent.DrariRel_CallBack_QueryShopList, DataUtil.getQueryJson(200, PayTypeEnmu.SUBS, listArray));
                            return;
                        }
                    } else {
                        int resCode = billingResult.getResponseCode() + 500;
                        DrariRel.callBack(PayEvent.DrariRel_CallBack_QueryShopList, DataUtil.getQueryJson(resCode, PayTypeEnmu.SUBS, null));
                    }
                }
            });
        } catch (Exception e) {
            DrariRel.callBack(PayEvent.DrariRel_CallBack_QueryShopList, DataUtil.getQueryJson(500, PayTypeEnmu.SUBS, null));
        }
    }


    /**
     * Type of the most recent launch, written by inAppPay and subsPay and read by the update
     * listener; it starts at 0.
     */
    private int payingType = 0;

    /**
     * Receives the outcome of launched purchase flows. Only the OK branch with a purchase list
     * looks at individual purchases; the other branches report a single code tagged with
     * payingType.
     */
    PurchasesUpdatedListener m_purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

            if ((billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                    && (purchases != null)) {

                for (Purchase purchase : purchases) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        // Classifies by whether the first product id contains
                        // PayTypeEnmu.SUBS_Str, not by payingType. A subscription id without that
                        // text is therefore stored as INAPP and later consumed rather than
                        // acknowledged.
                        if (purchase.getProducts().get(0).contains(PayTypeEnmu.SUBS_Str)) {
                            createDBOrd_waitUpdateServer(purchase, PayTypeEnmu.SUBS);
                        } else {
                            createDBOrd_waitUpdateServer(purchase, PayTypeEnmu.InAPP);
                        }

                    } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {

                        // A pending purchase sets the status of the record keyed by its order id
                        // to 0 and reports 201; purchases in any other state are skipped.
                        if (purchase.getAccountIdentifiers() != null) {
                            DB_RechargeInfo.upDateRechargeStatus(purchase.getAccountIdentifiers().getObfuscatedProfileId(), 0);
                        }

                        if (purchase.getProducts().get(0).contains(PayTypeEnmu.SUBS_Str)) {
                            DrariRel.callBack(PayEvent.DrariRel_CallBack_PayCall, DataUtil.getPayCallBack(201, PayTypeEnmu.SUBS, null));
                        } else {
                            DrariRel.callBack(PayEvent.DrariRel_CallBack_PayCall, DataUtil.getPayCallBack(201, PayTypeEnmu.InAPP, null));
                        }
                    }
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                // A cancel is reported as 501 rather than the raw code.
                DrariRel.callBack(PayEvent.DrariRel_CallBack_PayCall, DataUtil.getPayCallBack(501, GPPayManager.this.payingType, null));
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                // Rescans owned purchases so an item already held can be stored and reported, then
                // reports the raw ITEM_ALREADY_OWNED code (7).
                rescanOwnedPurchases();
                DrariRel.callBack(PayEvent.DrariRel_CallBack_PayCall, DataUtil.getPayCallBack(billingResult.getResponseCode(), GPPayManager.this.payingType, null));
            } else {
                // Any other failure is reported with the raw Play Billing code.
                DrariRel.callBack(PayEvent.DrariRel_CallBack_PayCall, DataUtil.getPayCallBack(billingResult.getResponseCode(), GPPayManager.this.payingType, null));
            }
        }
    };

    BillingClientStateListener m_billingClientStateListener = new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {

            Log.i(TAG, "billingResult Code=" + billingResult.getResponseCode());
            // Setup results are only logged; nothing here retries the connection or changes
            // m_onCreate.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            } else {
                Log.i(TAG, "Init failed,The BillingClient is not ready,code=" + billingResult.getResponseCode() + "\nMsg=" + billingResult.getDebugMessage());
            }
        }

        @Override
        public void onBillingServiceDisconnected() {
            Log.i(TAG, "Init failed,Billing Service Disconnected,The BillingClient is not ready");
        }
    };


    public void createDBOrd_waitUpdateServer(Purchase mpurchase, int payType) {

        if (mpurchase.getAccountIdentifiers() != null) {
            RechargeGPInfo storedInfo = DB_RechargeInfo.getRechargeGPInfo2(mpurchase.getAccountIdentifiers().getObfuscatedProfileId());
            if ((storedInfo != null) && (storedInfo.isWaitCheckOrd())) {

                // The stored pay type, not the payType argument, picks consume or acknowledge, and
                // the stored token is used rather than this purchase's token.
                if (storedInfo.getPayType() == PayTypeEnmu.InAPP) {
                    consumePuchase(storedInfo.getGPToken(), 0);
                } else {
                    acknowledgePurchase(storedInfo.getGPToken(), 0);
                }
                return;
            }
        }

        RechargeGPInfo rechargeInfo = new RechargeGPInfo();
        rechargeInfo.setGPId(mpurchase.getProducts().get(0));
        rechargeInfo.setGPToken(mpurchase.getPurchaseToken());
        rechargeInfo.waitUpdateServer();
        // Purchase time is stored in milliseconds here, while updateServer sends seconds.
        rechargeInfo.setOrdGpTime(mpurchase.getPurchaseTime());
        rechargeInfo.setPayType(payType);

        if (mpurchase.getAccountIdentifiers() != null) {
            rechargeInfo.setUserId(mpurchase.getAccountIdentifiers().getObfuscatedAccountId());
            rechargeInfo.setServerId(mpurchase.getAccountIdentifiers().getObfuscatedProfileId());
        }
        // Inserted before reporting, so the record exists when a later pass looks it up by order
        // id.
        DB_RechargeInfo.insertRechargeInfo(rechargeInfo);
        updateServer(mpurchase, payType);
    }

    /**
     * Marks the record for a token as done after a successful consume or acknowledge. If no record
     * has that token, it inserts a new one holding only the token and the done status.
     */
    public void createDBOrd_ordSuccess(String GPToken) {

        RechargeGPInfo mRechargeGPInfo = DB_RechargeInfo.getRechargeGPInfo(GPToken);

        if (mRechargeGPInfo != null) {
            mRechargeGPInfo.ordSuccess();
            DB_RechargeInfo.upDateRechargeStatus_GPToken(GPToken, mRechargeGPInfo.getRechargeStatus());
        } else {
            mRechargeGPInfo = new RechargeGPInfo();
            mRechargeGPInfo.setGPToken(GPToken);
            mRechargeGPInfo.ordSuccess();
            DB_RechargeInfo.insertRechargeInfo(mRechargeGPInfo);
        }
    }
}
