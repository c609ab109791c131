/*
 * Stand-in for androidx.core's ViewCompat (no registry here serves androidx.core). It hands the
 * listener to the platform's View.setOnApplyWindowInsetsListener (SDK 30 and up) and gives the
 * listener's answer back to the platform.
 */
package androidx.core.view;

import android.view.View;

public class ViewCompat {

    public static void setOnApplyWindowInsetsListener(View view, OnApplyWindowInsetsListener listener) {
        if (listener == null) {
            view.setOnApplyWindowInsetsListener(null);
            return;
        }
        view.setOnApplyWindowInsetsListener((v, insets) ->
                listener.onApplyWindowInsets(v, new WindowInsetsCompat(insets)).toWindowInsets());
    }
}
