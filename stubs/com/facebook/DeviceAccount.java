/*
 * Stand-in for the Facebook SDK's sign-in (its AARs need androidx libraries that no registry here
 * serves, and Facebook's sign-in and analytics are not rebuilt). DeviceAccount is the Facebook account on this device: none
 * until a test's own call signs one in (or makes the next login a cancel).
 */
package com.facebook;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceAccount {

    private static JSONObject profile = null;
    private static boolean cancelNextLogin = false;

    private DeviceAccount() {
    }

    /** Only a test calls this: signs in a user with this profile. */
    public static void signIn(String userId, String name, String email, String gender, String pictureUrl) {
        try {
            profile = new JSONObject()
                    .put("id", userId)
                    .put("name", name)
                    .put("email", email)
                    .put("gender", gender)
                    .put("picture", new JSONObject().put("data", new JSONObject().put("url", pictureUrl)));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Only a test calls this: the next login is cancelled by the user. */
    public static void cancelNextLogin() {
        cancelNextLogin = true;
    }

    /** No account signed in, no cancel set. */
    public static void reset() {
        profile = null;
        cancelNextLogin = false;
    }

    public static String signedInUserId() {
        return profile == null ? null : profile.optString("id");
    }

    public static boolean takeCancel() {
        boolean cancel = cancelNextLogin;
        cancelNextLogin = false;
        return cancel;
    }

    static JSONObject profile(String userId) {
        return profile != null && profile.optString("id").equals(userId) ? profile : null;
    }
}
