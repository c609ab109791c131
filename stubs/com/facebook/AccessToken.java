/*
 * Stand-in for the Facebook SDK's AccessToken (its AARs need androidx libraries that no registry here
 * serves, and Facebook's sign-in and analytics are not rebuilt). A signed-in account's token for this app.
 */
package com.facebook;

public final class AccessToken {

    private final String token;
    private final String applicationId;
    private final String userId;

    public AccessToken(String token, String applicationId, String userId) {
        this.token = token;
        this.applicationId = applicationId;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getUserId() {
        return userId;
    }
}
