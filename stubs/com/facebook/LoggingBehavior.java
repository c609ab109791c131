/*
 * Stand-in for the Facebook SDK's LoggingBehavior (its AARs need androidx libraries that no registry here
 * serves, and Facebook's sign-in and analytics are not rebuilt).
 */
package com.facebook;

public enum LoggingBehavior {
    APP_EVENTS
}
