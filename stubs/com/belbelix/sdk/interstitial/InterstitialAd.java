/* Part of the belbelix ad SDK's stand-in: a full-screen ad. */
package com.belbelix.sdk.interstitial;

import com.belbelix.sdk.base.Ad;
import com.belbelix.sdk.interstitial.listeners.InterstitialAdCallback;

public interface InterstitialAd extends Ad {
    void showAd();

    InterstitialAdCallback getCallback();

    void setCallback(InterstitialAdCallback callback);
}
