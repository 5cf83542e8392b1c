/* Part of the belbelix ad SDK's stand-in: one way of getting an ad (a network, the ad server, a creative to show). */
package com.belbelix.sdk.mediation;

public interface MediationAdapter {
    void onActivityResumed();

    void onActivityPaused();

    void onActivityDestroyed();

    void loadAd();

    void interruptLoadAd();

    void invalidateAd();
}
