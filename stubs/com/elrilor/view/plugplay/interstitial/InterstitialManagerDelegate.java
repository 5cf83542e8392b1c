/* Stand-in for the elrilor ad SDK: what an interstitial tells its ad view. */
package com.elrilor.view.plugplay.interstitial;

public interface InterstitialManagerDelegate {
    void clickthroughBrowserClosed();

    void interstitialAdClosed();
}
