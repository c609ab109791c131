/*
 * Stand-in for the Facebook SDK's AppLinkData (its AARs need androidx libraries that no registry here
 * serves, and Facebook's sign-in and analytics are not rebuilt). There is no deferred app link here: the handler gets null, later
 * on the main looper.
 */
package com.facebook.applinks;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class AppLinkData {

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    private AppLinkData() {
    }

    public static void fetchDeferredAppLinkData(Context context, String applicationId, CompletionHandler completionHandler) {
        new Handler(Looper.getMainLooper()).post(() -> completionHandler.onDeferredAppLinkDataFetched(null));
    }
}
