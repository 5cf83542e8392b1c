/* Part of the belbelix ad SDK's stand-in: banner sizes in dp; the interstitial size is the screen. */
package com.belbelix.sdk.mediation;

public enum BannerSize {
    BANNER_SIZE_320x50(320, 50), BANNER_SIZE_300x250(300, 250), BANNER_SIZE_INTERSTITIAL(0, 0);

    public final int width;
    public final int height;

    BannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
