/* Part of the belbelix ad SDK's stand-in: the visibility an impression needs, as the ad server sets it. */
package com.belbelix.sdk.mediation;

public class ImpressionOptions extends VisibilityOptions {

    public ImpressionOptions(int minVisiblePercent, long minVisibleMillis) {
        super(minVisiblePercent, minVisibleMillis);
    }
}
