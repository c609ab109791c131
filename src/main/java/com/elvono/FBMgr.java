/*
 * Bridges a Unity game to the Facebook Android SDK through one shared instance that is created on
 * first use. init must run first, because every SDK call, the login flow and the UI-thread post
 * back to Unity use the stored activity. initFacebook sets the SDK up once, and the event and
 * login methods return at once while the SDK is not initialized. Login registers a callback on a
 * fresh CallbackManager that the activity feeds through onActivityResult; the result, after a
 * Graph profile fetch, reaches Unity as a JSON message via callBack. Most event methods wrap their
 * work in a try block that discards any exception.
 */
package com.elvono;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.unity3d.player.UnityPlayer;
import com.drarirel.tools.StringUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

public class FBMgr {

    private final String TAG = FBMgr.class.getName();

    /**
     * Set only by init; every SDK call and the UI-thread post in callBack read it, so init must
     * come before all of them.
     */
    private Activity m_activity;

    /**
     * Stays null until the first FacebookLogin, which is why onActivityResult checks it; each
     * later login replaces it.
     */
    private CallbackManager mCallbackManager;

    private static FBMgr mInstance = null;

    public static FBMgr getInstance() {
        // Creates the instance on the first call and returns the same one afterwards, so the
        // activity set by init is shared by every caller.
        if (mInstance == null) mInstance = new FBMgr();
        return mInstance;
    }

    /**
     * 初始化
     */
    public void init(Activity activity) {
        this.m_activity = activity;
    }

    /**
     * The activity hands its results on here, so that the login flow's result reaches the login
     * callback.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive before any login has started are dropped, since the manager only
        // exists once FacebookLogin has run.
        if (mCallbackManager != null) mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 回调
     */
    public void callBack(String actionName, String argJson) {
        // Wraps the action name and its argument string in one JSON object, e.g.
        // {"actionName":"facebook_login_cancel","argJson":""}, and sends it to the NationToUnity
        // method of Unity's ApplicationBridge object.
        try {
            final JSONObject bundle = new JSONObject();
            bundle.put("actionName", actionName);
            bundle.put("argJson", argJson);
            // Posting through runOnUiThread makes the send happen on the activity's UI thread,
            // whatever thread calls callBack, including the Graph and login callbacks.
            m_activity.runOnUiThread(() ->
                    UnityPlayer.UnitySendMessage("ApplicationBridge", "NationToUnity", bundle.toString()));
        } catch (Exception ex) {
            // A failure, for example init not having run so the activity is null, is only logged;
            // Unity then receives no message.
            Log.i("TAG", "ToUnityAction: " + ex.getMessage());
        }
    }


    /**
     * 初始化facebook
     */
    public void initFacebook(String appID, String clientToken) {
        // Skipped when the SDK is already initialized or StringUtil.StringEmpty reports the app ID
        // empty, so repeat calls keep the first ID and client token.
        if (!FacebookSdk.isInitialized() && !StringUtil.StringEmpty(appID)) {
            // The ID and client token are set before sdkInitialize so that the SDK starts with
            // them.
            FacebookSdk.setApplicationId(appID);
            FacebookSdk.setClientToken(clientToken);
            FacebookSdk.sdkInitialize(m_activity);
            // Requests deferred app-link data for this app ID; the completion handler is empty, so
            // whatever arrives is not used here.
            AppLinkData.fetchDeferredAppLinkData(m_activity, appID, new AppLinkData.CompletionHandler() {
                @Override
                public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                }
            });
        }
    }

    /*打印facebook SDK log日志模式*/
    public void enableDebugMode(int mode) {
        // Does nothing before the SDK is initialized; any non-zero mode turns on SDK debug output
        // and app-event logging, while mode 0 changes nothing and so does not switch debugging
        // off.
        if (!FacebookSdk.isInitialized()) return;
        if (mode != 0) {
            FacebookSdk.setIsDebugEnabled(true);
            FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        }
    }

    /*
     * Facebook log event
     * */
    public void logEventParam(final String name, String params) {
        // params must be a JSON object string, which PublicUtils.convertJsonToBundle turns into
        // the event parameters; an empty string gives an empty bundle, and malformed JSON throws
        // there, so the event is dropped without notice.
        try {
            if (!FacebookSdk.isInitialized()) return;
            AppEventsLogger logger = AppEventsLogger.newLogger(m_activity);
            logger.logEvent(name, PublicUtils.convertJsonToBundle(params));
        } catch (Exception e) {
        }
    }

    /*
     * Facebook log event
     * */
    public void FacebookLogEvent(final String name) {
        // Unlike the parameterised variants this has no try block, so any exception from the
        // logger reaches the caller.
        if (!FacebookSdk.isInitialized()) return;
        AppEventsLogger logger = AppEventsLogger.newLogger(m_activity);
        logger.logEvent(name);
    }

    /*
     * Facebook log event
     * */
    public void doubleEvent(final String name, double value) {
        // Logs the event with a numeric value attached, e.g. name "coins" with 5.0; it is also not
        // wrapped in a try block.
        if (!FacebookSdk.isInitialized()) return;
        AppEventsLogger logger = AppEventsLogger.newLogger(m_activity);
        logger.logEvent(name, value);
    }

    /*
     * Facebook log event doubleAndValueLogEvent
     * */
    public void doubleAndValueLogEvent(final String name, double value, String params) {
        // Combines both: the numeric value plus parameters parsed from the JSON string as in
        // logEventParam, with the same silent drop on bad JSON.
        try {
            if (!FacebookSdk.isInitialized())
                return;
            AppEventsLogger logger = AppEventsLogger.newLogger(m_activity);
            logger.logEvent(name, value, PublicUtils.convertJsonToBundle(params));
        } catch (Exception e) {
        }
    }

    /*
     * facebook登陆
     * */
    public void FacebookLogin() {
        // Asks for the public_profile and email read permissions; the outcome comes back through
        // onActivityResult into the callback registered below, so login only finishes if the
        // activity forwards its results.
        if (!FacebookSdk.isInitialized()) return;
        List<String> permissionNeeds = new ArrayList<String>();
        permissionNeeds.add("public_profile");
        permissionNeeds.add("email");

        // A fresh manager per login replaces the one onActivityResult forwards to, so the newest
        // registration receives the result.
        mCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult result) {
                // With no result or no access token, nothing at all is sent to Unity for this
                // login.
                if (result != null) {
                    AccessToken token = result.getAccessToken();
                    if (token != null) {
                        // Starts the success payload: openId holds the token's user ID and idToken
                        // its application ID; the profile fields are added only once the Graph
                        // request completes.
                        final JSONObject bundle = new JSONObject();
                        bundle.put("code", 200);
                        bundle.put("appOaType", "openApp");
                        bundle.put("mothod", "oafb");
                        bundle.put("openId", token.getUserId());
                        bundle.put("idToken", token.getApplicationId());
                        getLoginInfo(token, bundle);
                    }
                }
            }

            @Override
            public void onCancel() {
                // Cancel reaches Unity with an empty argument string; errors carry the exception
                // message instead.
                callBack("facebook_login_cancel", "");
            }

            @Override
            public void onError(FacebookException error) {
                callBack("facebook_login_error", error.getMessage());
            }
        });
        // Starts the login UI; it comes after registerCallback so that the result already has a
        // receiver.
        LoginManager.getInstance().logInWithReadPermissions(m_activity, permissionNeeds);
    }

    /**
     * Fetches the profile asynchronously and adds it to the login JSON. If the Graph call returns
     * no object, Unity gets facebook_login_error with the request's error message.
     */
    private void getLoginInfo(AccessToken accessToken, JSONObject json) {
        // Returning here sends nothing to Unity, so a login can end without any callback if the
        // SDK is not initialized.
        if (!FacebookSdk.isInitialized()) return;
        GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(org.json.JSONObject object, GraphResponse response) {
                if (object != null) {
                    // optString falls back to an empty string for absent keys, so missing profile
                    // fields arrive in the payload as empty strings rather than null.
                    String id = object.optString("id");
                    String name = object.optString("name", "");
                    String gender = object.optString("gender");
                    String email = object.optString("email", "");
                    String picture = object.optString("picture", "");

                    json.put("fullName", name);
                    json.put("email", email);
                    json.put("accessToken", accessToken);
                    json.put("gender", gender);
                    json.put("id", id);
                    json.put("picture", picture);
                    // The success message carries the login fields plus the profile, e.g. argJson
                    // {"code":200,"openId":"…","fullName":"…","email":"…",…}.
                    callBack("facebook_login_success", json.toJSONString());
                } else {
                    // Uses the same error action as the login callback; with no error object the
                    // argument is an empty string.
                    callBack("facebook_login_error", response.getError() != null ? response.getError().getErrorMessage() : "");
                }
            }
        });
        Bundle parameters = new Bundle();
        // Fields requested from the Graph me endpoint; of these only id, name, gender, email and
        // picture are read back in the callback.
        parameters.putString("fields", "id,name,link,gender,birthday,email,picture,locale,updated_time,timezone,age_range,first_name,last_name");
        request.setParameters(parameters);
        // The request runs asynchronously; its result reaches Unity later through callBack, which
        // moves it onto the UI thread.
        request.executeAsync();
    }

    /**
     * 参数 Wishlist Facebook
     * id blank filter contentId 沒標準，填入的字符串
     * type blank filter contentType 沒標準，填入的字符串
     * currency blank filter currency 標準貨幣 ISO_4217規範
     * price blank filter value 物品金額
     *
     */
    public void logAddedToWishlistEvent(final String id, final String type, final String currency, final double price) {
        // Logs the standard wishlist event with price as its value and id, type and currency as
        // string parameters, e.g. "sword", "weapon", "USD", 1.99 logs value 1.99.
        try {
            if (!FacebookSdk.isInitialized())
                return;
            AppEventsLogger logger = AppEventsLogger.newLogger(m_activity);
            if (logger != null) {
                Bundle parameters = new Bundle();
                parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, id);
                parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, type);
                parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency);
                logger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_WISHLIST, price,
                        parameters);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 參數 addcart Facebookcart
     * id blank filter contentId 沒標準，填入的字符串
     * type blank filter contentType 沒標準，填入的字符串
     * currency blank filter currency 標準貨幣 ISO_4217規範
     * price blank filter value 物品金額
     *
     */
    public void logAddedToCartEvent(final String id, final String type, final String currency, final double price) {
        // Same shape as the wishlist method, logged under the add-to-cart event.
        try {
            if (!FacebookSdk.isInitialized())
                return;
            AppEventsLogger logger = AppEventsLogger.newLogger(m_activity);
            if (logger != null) {
                Bundle parameters = new Bundle();
                parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, id);
                parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, type);
                parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency);
                logger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_CART, price, parameters);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 參數 Search Facebook
     * type blank filter contentType 沒標準，填入的字符串
     * search blank filter searchString 搜尋的字串
     * success blank filter -- 搜尋是否有成功(boolean)
     *
     */
    public void logSearchedEvent(final String type, final String search, final boolean success) {
        // The search event carries no value; success is sent as the integer 1 or 0, so a failed
        // search logs success 0.
        try {
            if (!FacebookSdk.isInitialized())
                return;
            AppEventsLogger logger = AppEventsLogger.newLogger(m_activity);
            if (logger != null) {
                Bundle parameters = new Bundle();
                parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, type);
                parameters.putString(AppEventsConstants.EVENT_PARAM_SEARCH_STRING, search);
                parameters.putInt(AppEventsConstants.EVENT_PARAM_SUCCESS, success ? 1 : 0);
                logger.logEvent(AppEventsConstants.EVENT_NAME_SEARCHED, parameters);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 參數 ViewedContent Facebook
     * id blank filter contentId 沒標準，填入的字符串
     * type blank filter contentType 沒標準，填入的字符串
     * currency blank filter currency 標準貨幣 ISO_4217規範
     * price blank filter value 物品金額
     *
     */
    public void logViewedContentEvent(final String id, final String type, final String currency, final double price) {
        // Same parameters and value as the wishlist and cart methods, logged under the
        // viewed-content event.
        try {
            if (!FacebookSdk.isInitialized())
                return;
            AppEventsLogger logger = AppEventsLogger.newLogger(m_activity);
            if (logger != null) {
                Bundle parameters = new Bundle();
                parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, type);
                parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, id);
                parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency);
                logger.logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, price, parameters);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 參數 AddedPaymentInfo Facebook
     * success blank filter success 是否成功
     *
     */
    public void logAddedPaymentInfoEvent(final boolean success) {
        // Carries only the success flag, stored as 1 or 0.
        try {
            if (!FacebookSdk.isInitialized())
                return;
            AppEventsLogger logger = AppEventsLogger.newLogger(m_activity);
            if (logger != null) {
                Bundle parameters = new Bundle();
                parameters.putInt(AppEventsConstants.EVENT_PARAM_SUCCESS,
                        success ? 1 : 0);
                logger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_PAYMENT_INFO, parameters);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 參數 spnetCredit Facebook
     * id blank filter contentId 沒標準，填入的字符串
     * type blank filter contentType 沒標準，填入的字符串
     * price blank filter value 物品金額
     *
     */
    public void logSpentCreditsEvent(final String id, final String type, final double price) {
        // Logs price as the value with id and type; unlike the other priced events, no currency
        // parameter is sent.
        try {
            if (!FacebookSdk.isInitialized())
                return;
            AppEventsLogger logger = AppEventsLogger.newLogger(m_activity);
            if (logger != null) {
                Bundle parameters = new Bundle();
                parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, id);
                parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, type);
                logger.logEvent(AppEventsConstants.EVENT_NAME_SPENT_CREDITS,price, parameters);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 參數 TutorialCompletion Facebook
     * id blank filter contentId 沒標準，填入的字符串
     * success blank filter success 是否成功
     *
     */
    public void logCompletedTutorialEvent(final String id, final boolean success) {
        // Sends the content id plus a success flag as 1 or 0, with no value.
        try {
            if (!FacebookSdk.isInitialized())
                return;
            AppEventsLogger logger = AppEventsLogger.newLogger(m_activity);
            if (logger != null) {
                Bundle parameters = new Bundle();
                parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, id);
                parameters.putInt(AppEventsConstants.EVENT_PARAM_SUCCESS, success ? 1 : 0);
                logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_TUTORIAL, parameters);
            }
        } catch (Exception e) {
        }
    }

    /**
     * CompletedRegistration Facebook
     * method blank filter registrationMethod 註冊方式 字符串
     *
     */
    public void logCompletedRegistrationEvent(final String method) {
        // A single parameter naming the registration method, e.g. "email".
        try {
            if (!FacebookSdk.isInitialized())
                return;
            AppEventsLogger logger = AppEventsLogger.newLogger(m_activity);
            if (logger != null) {
                Bundle parameters = new Bundle();
                parameters.putString(AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD, method);
                logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, parameters);
            }
        } catch (Exception e) {
        }
    }

    /**
     * LevelAchieved Facebook
     * level blank filter level 達到等級
     *
     */
    public void logAchievedLevelEvent(final String level) {
        // The level travels as a string parameter, e.g. "12", not as a number.
        try {
            if (!FacebookSdk.isInitialized())
                return;
            AppEventsLogger logger = AppEventsLogger.newLogger(m_activity);
            if (logger != null) {
                Bundle parameters = new Bundle();
                parameters.putString(AppEventsConstants.EVENT_PARAM_LEVEL, level);
                logger.logEvent(AppEventsConstants.EVENT_NAME_ACHIEVED_LEVEL, parameters);
            }
        } catch(Exception e) {
        }
    }


    /**
     * InitiatedCheckout Facebook
     * id blank filter contentId 沒標準，填入的字符串
     * type blank filter contentType 沒標準，填入的字符串
     * numItems blank filter numItems 數量
     * paymentInfoAvailable blank filter paymentInfoAvailable 是否有付款訊息
     * currency blank filter currency 標準貨幣 ISO_4217規範
     * price blank filter value 物品金額
     *
     */
    public void logInitiatedCheckoutEvent(final String id, final String type,
                                          final int numItems, final boolean paymentInfoAvailable, final String currency, final double price) {
        // numItems goes in as an int and paymentInfoAvailable as 1 or 0; e.g. 3 items, true,
        // "USD", 4.99 logs value 4.99 with item count 3 and payment info 1.
        try {
            if (!FacebookSdk.isInitialized())
                return;
            AppEventsLogger logger = AppEventsLogger.newLogger(m_activity);
            if (logger != null) {
                Bundle parameters = new Bundle();
                parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, id);
                parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, type);
                parameters.putInt(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, numItems);
                parameters.putInt(AppEventsConstants.EVENT_PARAM_PAYMENT_INFO_AVAILABLE,
                        paymentInfoAvailable ? 1 : 0);
                parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency);
                logger.logEvent(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT,
                        price,
                        parameters);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Purchased Facebook
     * id blank filter contentId 沒標準，填入的字符串
     * type blank filter contentType 沒標準，填入的字符串
     * numItems blank filter numItems 數量
     * currency blank filter currency 標準貨幣 ISO_4217規範
     * price blank filter value 物品金額
     *
     */
    public void logPurchasedEvent(final String id, final String type,
                                  final int numItems, final String currency, final double price) {
        // Unlike the other methods this uses logPurchase, which needs a real Currency:
        // Currency.getInstance throws for a null code or one that is not a valid ISO 4217 code,
        // and the catch below then drops the purchase without notice.
        try {
            if (!FacebookSdk.isInitialized())
                return;
            AppEventsLogger logger = AppEventsLogger.newLogger(m_activity);
            if (logger != null) {
                Bundle parameters = new Bundle();
                parameters.putInt(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, numItems);
                parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, type);
                parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, id);
                parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency);
                // BigDecimal.valueOf goes through the double's decimal string, so 4.99 becomes
                // exactly 4.99 rather than its binary expansion.
                logger.logPurchase(BigDecimal.valueOf(price), Currency.getInstance(currency), parameters);
            }
        } catch (Exception e) {
        }
    }
}
