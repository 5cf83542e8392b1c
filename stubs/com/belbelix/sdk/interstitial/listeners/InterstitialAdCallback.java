/* Part of the belbelix ad SDK's stand-in: what a full-screen ad tells its host app. */
package com.belbelix.sdk.interstitial.listeners;

import com.belbelix.sdk.interstitial.InterstitialAd;
import com.belbelix.sdk.mediation.ResponseStatus;

public interface InterstitialAdCallback {
    void onAdLoaded(InterstitialAd ad);

    void onAdFailed(InterstitialAd ad, ResponseStatus status);

    void onAdOpened(InterstitialAd ad);

    void onAdClicked(InterstitialAd ad);

    void onAdClosed(InterstitialAd ad);
}
