/*
 * Stand-in for the Facebook SDK's AppEventsLogger (its AARs need androidx libraries that no registry here
 * serves, and Facebook's sign-in and analytics are not rebuilt). Nothing is sent: each event is written as one line to the
 * Android log under tag "FacebookAppEvents": the name, value=<value> when there is one, then
 * each parameter as key(Type)=value, keys sorted.
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.TreeSet;

public final class AppEventsLogger {

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        write(eventName, null, null);
    }

    public void logEvent(String eventName, double valueToSum) {
        write(eventName, Double.toString(valueToSum), null);
    }

    public void logEvent(String eventName, Bundle parameters) {
        write(eventName, null, parameters);
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        write(eventName, Double.toString(valueToSum), parameters);
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        Bundle withCurrency = parameters == null ? new Bundle() : new Bundle(parameters);
        withCurrency.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency.getCurrencyCode());
        write(AppEventsConstants.EVENT_NAME_PURCHASED, purchaseAmount.toPlainString(), withCurrency);
    }

    private static void write(String eventName, String value, Bundle parameters) {
        StringBuilder line = new StringBuilder(eventName);
        if (value != null) {
            line.append(" value=").append(value);
        }
        if (parameters != null) {
            for (String key : new TreeSet<>(parameters.keySet())) {
                Object param = parameters.get(key);
                line.append(' ').append(key).append('(')
                        .append(param == null ? "null" : param.getClass().getSimpleName())
                        .append(")=").append(param);
            }
        }
        Log.i("FacebookAppEvents", line.toString());
    }
}
