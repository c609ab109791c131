/*
 * Stand-in for the Facebook SDK's GraphRequest (its AARs need androidx libraries that no registry here
 * serves, and Facebook's sign-in and analytics are not rebuilt). newMeRequest answers the signed-in DeviceAccount's profile,
 * with only the asked fields, later on the main looper; null and an error when the token's user is
 * not signed in.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public final class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject me = me();
            callback.onCompleted(me, new GraphResponse(me == null
                    ? new FacebookRequestError("The user is not signed in or has revoked the app's access") : null));
        });
    }

    private JSONObject me() {
        JSONObject profile = DeviceAccount.profile(accessToken.getUserId());
        if (profile == null) {
            return null;
        }
        String fields = parameters.getString("fields");
        if (fields == null) {
            return profile;
        }
        JSONObject answer = new JSONObject();
        try {
            for (String field : fields.split(",")) {
                answer.putOpt(field.trim(), profile.opt(field.trim()));
            }
        } catch (JSONException e) {
            return null;
        }
        return answer;
    }
}
