/*
 * Exercises FBMgr after SDKWrapper has bound it, reading app events from the FacebookAppEvents log
 * and Unity's answers through AppTestBase. Facebook starts only with a non-empty app id and keeps
 * the first id it gets. Custom and standard events are logged with a value and typed parameters.
 * Login answers error, cancel or success depending on what DeviceAccount holds when the sign-in
 * screen runs. The test drives Android's result round trip by hand: FBMgr starts the sign-in
 * activity, and the test builds that activity and feeds its result back to MainActivity.
 */
package com.caltemex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drarirel.SDKWrapper;
import com.elvono.FBMgr;
import com.facebook.DeviceAccount;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Facebook start, app events and login, through FBMgr as SDKWrapper sets it up. */
public class FacebookTest extends AppTestBase {

    private FBMgr fb;

    @Before
    public void bindSdks() {
        // Getting SDKWrapper binds the activity to FBMgr. Until then, callBacks to Unity are
        // dropped.
        SDKWrapper.getInstance();
        idle();
        fb = FBMgr.getInstance();
    }

    /** What the app events stand-in logged, one line an event. */
    private static List<String> events() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FacebookAppEvents")) {
            lines.add(item.msg);
        }
        return lines;
    }

    @Test
    public void facebookStartsOnceWithAnAppId() {
        // An empty app id leaves Facebook unstarted, so debug mode and every event below are
        // ignored.
        fb.initFacebook("", "token");
        fb.enableDebugMode(1);
        fb.FacebookLogEvent("open");
        fb.logAchievedLevelEvent("3");
        assertFalse(FacebookSdk.isInitialized());
        assertFalse(FacebookSdk.isDebugEnabled());
        assertTrue(events().isEmpty());

        // The second call, with a different id, is ignored, so the app id stays the first one.
        fb.initFacebook("1234", "token");
        fb.initFacebook("5678", "other");
        idle();
        assertTrue(FacebookSdk.isInitialized());
        assertEquals("1234", FacebookSdk.getApplicationId());
        fb.enableDebugMode(0);
        assertFalse(FacebookSdk.isDebugEnabled());
        fb.enableDebugMode(1);
        // Turning debug mode on also enables app events logging.
        assertTrue(FacebookSdk.isLoggingBehaviorEnabled(LoggingBehavior.APP_EVENTS));
    }

    @Test
    public void customEventsCarryValueAndTypedParams() {
        fb.initFacebook("1234", "token");
        // Each value keeps its JSON type. 5 fits an Integer, 5000000000 is too large and becomes a
        // Long, and 1.5 becomes a Double. The nested object f is not logged.
        fb.logEventParam("lvl", "{\"a\":5,\"b\":5000000000,\"c\":1.5,\"d\":\"x\",\"e\":true,\"f\":{\"g\":1}}");
        // Broken JSON logs nothing, which is why the expected list has no broken line.
        fb.logEventParam("broken", "{\"a\":");
        fb.FacebookLogEvent("open");
        fb.doubleEvent("coins", 2.5);
        // The value is written before the parameters.
        fb.doubleAndValueLogEvent("spend", 3.0, "{\"k\":\"v\"}");
        assertEquals(Arrays.asList(
                "lvl a(Integer)=5 b(Long)=5000000000 c(Double)=1.5 d(String)=x e(Boolean)=true",
                "open",
                "coins value=2.5",
                "spend value=3.0 k(String)=v"), events());
    }

    @Test
    public void standardEventsAreLogged() {
        fb.initFacebook("1234", "token");
        fb.logAddedToWishlistEvent("sword", "weapon", "USD", 1.5);
        fb.logAddedToCartEvent("sword", "weapon", "USD", 1.5);
        // Booleans are logged as the Integer 1 or 0.
        fb.logSearchedEvent("weapon", "sw", true);
        fb.logViewedContentEvent("sword", "weapon", "USD", 1.5);
        fb.logAddedPaymentInfoEvent(false);
        // The credit count 20 is logged as the value 20.0.
        fb.logSpentCreditsEvent("sword", "weapon", 20);
        fb.logCompletedTutorialEvent("intro", true);
        fb.logCompletedRegistrationEvent("facebook");
        fb.logAchievedLevelEvent("3");
        fb.logInitiatedCheckoutEvent("gem_100", "gems", 1, true, "USD", 0.99);
        // A lower-case currency logs no event. Only the second, upper-case call appears in the
        // expected list.
        fb.logPurchasedEvent("gem_100", "gems", 1, "usd", 0.99);
        fb.logPurchasedEvent("gem_100", "gems", 1, "USD", 0.99);
        assertEquals(Arrays.asList(
                "fb_mobile_add_to_wishlist value=1.5 fb_content_id(String)=sword fb_content_type(String)=weapon fb_currency(String)=USD",
                "fb_mobile_add_to_cart value=1.5 fb_content_id(String)=sword fb_content_type(String)=weapon fb_currency(String)=USD",
                "fb_mobile_search fb_content_type(String)=weapon fb_search_string(String)=sw fb_success(Integer)=1",
                "fb_mobile_content_view value=1.5 fb_content_id(String)=sword fb_content_type(String)=weapon fb_currency(String)=USD",
                "fb_mobile_add_payment_info fb_success(Integer)=0",
                "fb_mobile_spent_credits value=20.0 fb_content_id(String)=sword fb_content_type(String)=weapon",
                "fb_mobile_tutorial_completion fb_content_id(String)=intro fb_success(Integer)=1",
                "fb_mobile_complete_registration fb_registration_method(String)=facebook",
                "fb_mobile_level_achieved fb_level(String)=3",
                "fb_mobile_initiated_checkout value=0.99 fb_content_id(String)=gem_100 fb_content_type(String)=gems"
                        + " fb_currency(String)=USD fb_num_items(Integer)=1 fb_payment_info_available(Integer)=1",
                "fb_mobile_purchase value=0.99 fb_content_id(String)=gem_100 fb_content_type(String)=gems"
                        + " fb_currency(String)=USD fb_num_items(Integer)=1"), events());
    }

    /** Android runs the sign-in screen that the login started and hands its result to the app's activity. */
    private void signInScreenAnswers() {
        // The login started the sign-in screen for a result, and this takes that intent.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Activity screen = Robolectric.buildActivity(FacebookActivity.class, started.intent).setup().get();
        // MainActivity.onActivityResult passes this result on to FBMgr.
        shadowOf(activity).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void loginAnswersSuccessCancelOrError() {
        fb.initFacebook("1234", "token");
        idle();
        fb.FacebookLogin();
        signInScreenAnswers();
        idle();
        // With no account signed in, the login ends in this error.
        assertEquals(Arrays.asList("Facebook sign-in is not available"), callBacks("facebook_login_error"));

        // The next login is cancelled, which reaches Unity with an empty argJson.
        DeviceAccount.cancelNextLogin();
        fb.FacebookLogin();
        signInScreenAnswers();
        idle();
        assertEquals(Arrays.asList(""), callBacks("facebook_login_cancel"));

        DeviceAccount.signIn("10001", "Ada Lee", "ada@example.com", "female", "https://example.com/ada.png");
        fb.FacebookLogin();
        signInScreenAnswers();
        idle();
        // idToken carries the app id given to initFacebook, and id repeats openId.
        JSONObject login = lastCallBack("facebook_login_success");
        assertEquals(200, login.getIntValue("code"));
        assertEquals("10001", login.getString("openId"));
        assertEquals("1234", login.getString("idToken"));
        assertEquals("Ada Lee", login.getString("fullName"));
        assertEquals("ada@example.com", login.getString("email"));
        assertEquals("female", login.getString("gender"));
        assertEquals("10001", login.getString("id"));
        // picture is itself a JSON text whose data.url holds the picture address.
        assertEquals("https://example.com/ada.png",
                JSON.parseObject(login.getString("picture")).getJSONObject("data").getString("url"));
    }

    @Test
    public void loginEndsWithAnErrorWhenTheProfileCannotBeRead() {
        fb.initFacebook("1234", "token");
        DeviceAccount.signIn("10001", "Ada Lee", "ada@example.com", "female", "https://example.com/ada.png");
        fb.FacebookLogin();
        signInScreenAnswers();
        // The user takes the app's access away before the profile request runs.
        DeviceAccount.reset();
        idle();
        // No success is sent when the profile cannot be read.
        assertTrue(callBacks("facebook_login_success").isEmpty());
        assertEquals(Arrays.asList("The user is not signed in or has revoked the app's access"),
                callBacks("facebook_login_error"));
    }
}
