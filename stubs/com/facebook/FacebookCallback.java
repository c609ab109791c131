/*
 * Stand-in for the Facebook SDK's FacebookCallback (its AARs need androidx libraries that no registry here
 * serves, and Facebook's sign-in and analytics are not rebuilt).
 */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
