/*
 * Stand-in for the Facebook SDK's CallbackManager (its AARs need androidx libraries that no registry here
 * serves, and Facebook's sign-in and analytics are not rebuilt). Login results reach the callback that LoginManager holds, so there
 * is nothing to route here.
 */
package com.facebook;

public interface CallbackManager {

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
            };
        }
    }
}
