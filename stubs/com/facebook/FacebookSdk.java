/*
 * Stand-in for the Facebook SDK's FacebookSdk (its AARs need androidx libraries that no registry here
 * serves, and Facebook's sign-in and analytics are not rebuilt). It keeps the app id, client token, debug flag and
 * logging behaviours; sdkInitialize marks it initialised.
 */
package com.facebook;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public final class FacebookSdk {

    private static boolean initialized = false;
    private static String applicationId;
    private static String clientToken;
    private static boolean debugEnabled = false;
    private static final Set<LoggingBehavior> loggingBehaviors = new HashSet<>();

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setApplicationId(String id) {
        applicationId = id;
    }

    public static String getApplicationId() {
        return applicationId;
    }

    public static void setClientToken(String token) {
        clientToken = token;
    }

    public static void sdkInitialize(Context context) {
        initialized = true;
    }

    public static void setIsDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
        loggingBehaviors.add(behavior);
    }

    public static boolean isLoggingBehaviorEnabled(LoggingBehavior behavior) {
        return debugEnabled && loggingBehaviors.contains(behavior);
    }
}
