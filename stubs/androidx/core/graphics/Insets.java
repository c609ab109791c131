/*
 * Stand-in for androidx.core's Insets (no registry here serves androidx.core): the edge of a
 * platform android.graphics.Insets that the project reads.
 */
package androidx.core.graphics;

public final class Insets {

    public final int bottom;

    private Insets(int bottom) {
        this.bottom = bottom;
    }

    public static Insets toCompatInsets(android.graphics.Insets insets) {
        return new Insets(insets.bottom);
    }
}
