/* Part of the belbelix ad SDK's stand-in: what a full-screen ad tells its host app (no member is called). */
package com.belbelix.sdk.interstitial.listeners;

public interface InterstitialAdCallback {
}
