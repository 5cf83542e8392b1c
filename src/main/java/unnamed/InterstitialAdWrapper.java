/*
 * Interstitial ad that forwards showing and callback access to the wrapped ad, while
 * AdSourceWrapper ties it to the InterstitialAdSource it belongs to.
 */
package unnamed;

import com.belbelix.sdk.base.AdSourceWrapper;
import com.belbelix.sdk.interstitial.InterstitialAd;
import com.belbelix.sdk.interstitial.listeners.InterstitialAdCallback;

public class InterstitialAdWrapper extends AdSourceWrapper<InterstitialAd> implements InterstitialAd {

    public InterstitialAdWrapper(InterstitialAd interstitialAd, InterstitialAdSource adSource) {
        super(interstitialAd, adSource);
    }

    @Override
    public void showAd() {
        ad.showAd();
    }

    @Override
    public InterstitialAdCallback getCallback() {
        return ad.getCallback();
    }

    @Override
    public void setCallback(InterstitialAdCallback callback) {
        ad.setCallback(callback);
    }
}
