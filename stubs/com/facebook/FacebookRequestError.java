/*
 * Stand-in for the Facebook SDK's FacebookRequestError (its AARs need androidx libraries that no registry here
 * serves, and Facebook's sign-in and analytics are not rebuilt).
 */
package com.facebook;

public final class FacebookRequestError {

    private final String errorMessage;

    FacebookRequestError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
