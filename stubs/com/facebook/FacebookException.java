/*
 * Stand-in for the Facebook SDK's FacebookException (its AARs need androidx libraries that no registry here
 * serves, and Facebook's sign-in and analytics are not rebuilt).
 */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
