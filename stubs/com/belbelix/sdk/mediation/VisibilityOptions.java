/* Part of the belbelix ad SDK's stand-in: how much of a view must show, and for how long. */
package com.belbelix.sdk.mediation;

public class VisibilityOptions {

    public final int minVisiblePercent;
    public final long minVisibleMillis;

    public VisibilityOptions(int minVisiblePercent, long minVisibleMillis) {
        this.minVisiblePercent = minVisiblePercent;
        this.minVisibleMillis = minVisibleMillis;
    }
}
