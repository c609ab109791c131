/*
 * Stand-in for the Facebook SDK's LoginManager (its AARs need androidx libraries that no registry here
 * serves, and Facebook's sign-in and analytics are not rebuilt). A login ends later on the main looper at the registered callback:
 * onSuccess with a token for the DeviceAccount's user and this app, onCancel when the next login
 * was set to be cancelled, and otherwise onError, as there is no Facebook account here.
 */
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.DeviceAccount;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;

import java.util.Collection;
import java.util.UUID;

public final class LoginManager {

    private static LoginManager instance;
    private FacebookCallback<LoginResult> callback;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        if (instance == null) instance = new LoginManager();
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        FacebookCallback<LoginResult> target = callback;
        new Handler(Looper.getMainLooper()).post(() -> {
            String userId = DeviceAccount.signedInUserId();
            if (DeviceAccount.takeCancel()) {
                target.onCancel();
            } else if (userId == null) {
                target.onError(new FacebookException("Facebook sign-in is not available"));
            } else {
                target.onSuccess(new LoginResult(new AccessToken(UUID.randomUUID().toString(),
                        FacebookSdk.getApplicationId(), userId)));
            }
        });
    }
}
