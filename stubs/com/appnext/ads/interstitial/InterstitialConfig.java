/* Stand-in for the Appnext SDK (an ad service, not rebuilt): an interstitial's settings. */
package com.appnext.ads.interstitial;

public final class InterstitialConfig {
    boolean backButtonCanClose;
    String creativeType;

    public void setBackButtonCanClose(boolean canClose) {
        backButtonCanClose = canClose;
    }

    public void setCreativeType(String type) {
        creativeType = type;
    }
}
