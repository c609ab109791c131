/*
 * Stand-in for androidx.core's OnApplyWindowInsetsListener (no registry here serves androidx.core).
 */
package androidx.core.view;

import android.view.View;

public interface OnApplyWindowInsetsListener {
    WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets);
}
