package com.caltemex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PlayStore;
import com.android.billingclient.api.Purchase;
import com.drarirel.SDKWrapper;
import com.drarirel.dataPool.db.DB_RechargeInfo;
import com.drarirel.dataPool.db.DBBase;
import com.drarirel.tools.gpPay.GPPayManager;
import com.drarirel.tools.gpPay.RechargeGPInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * Shop lists, purchases, order finishing, rescans and restore, through GPPayManager with the client
 * that DrariRel starts.
 */
public class PayTest extends AppTestBase {

    /**
     * Callback event names: START reports whether the purchase flow launched, PAY its outcome,
     * SHOP the product lists and RESTORE the subscription restore.
     */
    private static final String START = "DrariRel_Start_Pay";
    private static final String PAY = "DrariRel_CallBack_PayCall";
    private static final String SHOP = "DrariRel_CallBack_QueryShopList";
    private static final String RESTORE = "DrariRel_Restore_Sub";

    private GPPayManager pay;

    @Before
    public void openShop() {
        PlayStore.addProduct("gem_100", BillingClient.ProductType.INAPP, "100 Gems", "A pouch of gems", 0.99, "USD");
        PlayStore.addProduct("gem_500", BillingClient.ProductType.INAPP, "500 Gems", "A chest of gems", 4.99, "USD");
        PlayStore.addProduct("vip_premium_month", BillingClient.ProductType.SUBS, "VIP", "A month of VIP", 9.99, "USD");
        SDKWrapper.getInstance();
        idle();
        pay = GPPayManager.getInstance(activity);
    }

    /**
     * Reads the code field of the latest answer for the event; fastjson's getIntValue gives 0 if
     * the field is absent.
     */
    private static int code(String event) {
        return lastCallBack(event).getIntValue("code");
    }

    /** A null flowResult leaves the stand-in's unpaid answer: the user cancels. */
    private void buy(String productId, String orderId, Integer flowResult) {
        if (flowResult != null) {
            PlayStore.setNextFlowResult(flowResult);
        }
        // Only the subscription id contains premium, so it alone goes through subsPay.
        if (productId.contains("premium")) {
            pay.subsPay("u1", productId, orderId);
        } else {
            pay.inAppPay("u1", productId, orderId);
        }
        idle();
    }

    @Test
    public void shopListAnswersProductsNoneOrFailure() {
        pay.queryPurchasesAsync(new String[]{"gem_100", "gem_500"});
        idle();
        JSONObject answer = lastCallBack(SHOP);
        assertEquals(200, answer.getIntValue("code"));
        assertEquals(2, answer.getIntValue("payType"));
        JSONObject gem = answer.getJSONArray("list").getJSONObject(0);
        assertEquals("gem_100", gem.getString("productId"));
        assertEquals("100 Gems", gem.getString("title"));
        // The price string and micros come from the catalogue entry: 0.99 USD shows as $0.99, and
        // 0.99 × 1,000,000 = 990000 micros.
        assertEquals("$0.99", gem.getString("price"));
        assertEquals(990000L, gem.getLongValue("priceAmountMicros"));
        assertEquals("USD", gem.getString("currency"));
        assertEquals("gem_500", answer.getJSONArray("list").getJSONObject(1).getString("productId"));

        pay.queryPurchasesAsync(new String[]{"unknown"});
        idle();
        assertEquals(404, code(SHOP));

        // No client yet: 500; a client asked before its setup finished: 500 + SERVICE_DISCONNECTED.
        ReflectionHelpers.setStaticField(GPPayManager.class, "m_instance", null);
        GPPayManager fresh = GPPayManager.getInstance(activity);
        fresh.queryPurchasesAsync(new String[]{"gem_100"});
        assertEquals(500, code(SHOP));
        fresh.onCreate();
        fresh.queryPurchasesAsync(new String[]{"gem_100"});
        idle();
        assertEquals(499, code(SHOP));
    }

    @Test
    public void vipShopListAnswersSubscriptions() {
        pay.queryVIPPurchasesAsync(new String[]{"vip_premium_month"});
        idle();
        JSONObject answer = lastCallBack(SHOP);
        assertEquals(200, answer.getIntValue("code"));
        assertEquals(1, answer.getIntValue("payType"));
        assertEquals("$9.99", answer.getJSONArray("list").getJSONObject(0).getString("price"));

        // PlayStore.find matches id and type together, so an in-app id finds nothing in a
        // subscription query.
        pay.queryVIPPurchasesAsync(new String[]{"gem_100"}); // not a subscription
        idle();
        assertEquals(404, code(SHOP));
    }

    @Test
    public void buyingAnItemReportsTheOrderAndStoresIt() {
        buy("gem_100", "9001", Purchase.PurchaseState.PURCHASED);
        assertEquals(200, code(START));
        JSONObject answer = lastCallBack(PAY);
        assertEquals(200, answer.getIntValue("code"));
        JSONObject order = answer.getJSONObject("data");
        assertEquals("gem_100", order.getString("productId"));
        assertEquals("u1", order.getString("uid"));
        assertEquals("9001", order.getString("orderId"));
        assertEquals(2, order.getIntValue("payType"));
        // getRechargeGPInfo2 matches the record's serverId, which holds the order id given to
        // inAppPay; status 1 means bought but not yet finished.
        RechargeGPInfo record = DB_RechargeInfo.getRechargeGPInfo2("9001");
        assertEquals(1, record.getRechargeStatus());
        assertEquals(order.getString("token"), record.getGPToken());
        // The record keeps milliseconds and the answer seconds: 1700000000123 ms is reported as
        // 1700000000.
        assertEquals(record.getOrdGpTime() / 1000, order.getLongValue("purchaseTime"));
    }

    @Test
    public void buyingAnItemCancelledPendingOwnedOrUnknown() {
        buy("gem_100", "9011", null);
        assertEquals(200, code(START));
        // The launch itself succeeded, hence START 200, while the unpaid flow ends as 501.
        assertEquals(501, code(PAY));

        buy("gem_500", "9012", Purchase.PurchaseState.PENDING);
        assertEquals(201, code(PAY));

        buy("gem_100", "9013", Purchase.PurchaseState.PURCHASED);
        buy("gem_100", "9014", Purchase.PurchaseState.PURCHASED);
        // 9013 is still unconsumed, so buying gem_100 again ends with ITEM_ALREADY_OWNED, whose
        // code 7 is passed through unchanged.
        assertEquals(7, code(PAY));
        // The rescan reports the owned purchases two seconds later.
        int reports = callBacks(PAY).size();
        // Idling three seconds runs the delayed rescan, which adds exactly one answer, for 9013,
        // since 9014 was never bought.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(reports + 1, callBacks(PAY).size());
        assertEquals("9013", lastCallBack(PAY).getJSONObject("data").getString("orderId"));

        // A product missing from the catalogue makes the launch fail, so START itself answers 500.
        pay.inAppPay("u1", "unknown", "9015");
        idle();
        assertEquals(500, code(START));
    }

    @Test
    public void buyingASubscriptionUsesItsOffer() {
        buy("vip_premium_month", "9101", Purchase.PurchaseState.PURCHASED);
        assertEquals(200, code(START));
        assertEquals(1, lastCallBack(START).getIntValue("payType"));
        assertEquals(1, lastCallBack(PAY).getJSONObject("data").getIntValue("payType"));
        assertEquals(1, DB_RechargeInfo.getRechargeGPInfo2("9101").getPayType());
    }

    @Test
    public void verifiedOrdersAreConsumedOrAcknowledged() {
        buy("gem_100", "9201", Purchase.PurchaseState.PURCHASED);
        buy("vip_premium_month", "9202", Purchase.PurchaseState.PURCHASED);
        // Status 2 marks both orders as ready; the rescan then consumes the gem and acknowledges
        // the subscription.
        DB_RechargeInfo.upDateRechargeStatus("9201", 2);
        DB_RechargeInfo.upDateRechargeStatus("9202", 2);
        int reports = callBacks(PAY).size();

        pay.quryGPOrd();
        idle();
        // Both reach 3 without a new PAY answer, because both orders already have records.
        assertEquals(3, DB_RechargeInfo.getRechargeGPInfo2("9201").getRechargeStatus());
        assertEquals(3, DB_RechargeInfo.getRechargeGPInfo2("9202").getRechargeStatus());
        assertEquals(reports, callBacks(PAY).size());
        // Consumed: the item can be bought again. Acknowledged: nothing left to restore.
        buy("gem_100", "9203", Purchase.PurchaseState.PURCHASED);
        assertEquals(200, code(PAY));
        pay.qurySubGPOrd();
        idle();
        assertEquals(404, code(RESTORE));
    }

    @Test
    public void consumeAndAcknowledgeByToken() {
        buy("gem_100", "9301", Purchase.PurchaseState.PURCHASED);
        String token = lastCallBack(PAY).getJSONObject("data").getString("token");
        pay.consumePuchase(token, 1);
        idle();
        assertEquals(3, DB_RechargeInfo.getRechargeGPInfo(token).getRechargeStatus());

        buy("vip_premium_month", "9302", Purchase.PurchaseState.PURCHASED);
        String subToken = lastCallBack(PAY).getJSONObject("data").getString("token");
        pay.acknowledgePurchase(subToken, 1);
        idle();
        assertEquals(3, DB_RechargeInfo.getRechargeGPInfo(subToken).getRechargeStatus());

        // A token that Play does not own is refused and leaves no record.
        pay.consumePuchase("no-such-token", 1);
        idle();
        assertNull(DB_RechargeInfo.getRechargeGPInfo("no-such-token"));
    }

    @Test
    public void rescanStoresOwnedPurchasesWithoutRecord() {
        buy("gem_100", "9401", Purchase.PurchaseState.PURCHASED);
        // The helper is closed before the file is deleted, so the next lookup opens a new, empty
        // database.
        DBBase.closeDbHelper();
        activity.deleteDatabase("public_"); // the records are gone, the purchase is still owned
        int reports = callBacks(PAY).size();

        // Finding an owned purchase with no record, the rescan reports it again and stores a new
        // record with status 1.
        pay.quryGPOrd();
        idle();
        assertEquals(reports + 1, callBacks(PAY).size());
        assertEquals("9401", lastCallBack(PAY).getJSONObject("data").getString("orderId"));
        assertEquals(1, DB_RechargeInfo.getRechargeGPInfo2("9401").getRechargeStatus());
    }

    @Test
    public void restoreFindsUnacknowledgedSubscriptions() {
        pay.qurySubGPOrd();
        idle();
        assertEquals(404, code(RESTORE));

        buy("vip_premium_month", "9501", Purchase.PurchaseState.PURCHASED);
        pay.qurySubGPOrd();
        idle();
        assertEquals(200, code(RESTORE));
    }
}
