/*
 * Stand-in for the Facebook SDK's LoginResult (its AARs need androidx libraries that no registry here
 * serves, and Facebook's sign-in and analytics are not rebuilt).
 */
package com.facebook.login;

import com.facebook.AccessToken;

public final class LoginResult {

    private final AccessToken accessToken;

    LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
