/*
 * Mediates an AppNext static interstitial for MoPub. loadInterstitial configures the ad so that
 * the back button can close it and it uses a static creative, then builds it for a fixed placement
 * ID and starts loading. It then registers four callbacks that forward loaded, clicked, closed and
 * error events to the stored listener. showInterstitial displays the ad only once the SDK reports
 * it loaded, and onInvalidate destroys it.
 */
package com.mopub.mobileads.custom;

import android.content.Context;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.ads.interstitial.InterstitialConfig;
import com.mopub.mobileads.CustomEventInterstitial;
import com.mopub.mobileads.MoPubErrorCode;

import java.util.Map;

import unnamed.AdClickedCallback;
import unnamed.AdClosedCallback;
import unnamed.AdErrorCallback;
import unnamed.AdLoadedCallback;

public class AppNextInt extends CustomEventInterstitial {

    private Interstitial interstitial;
    private CustomEventInterstitialListener listener;

    @Override
    protected void loadInterstitial(Context context, final CustomEventInterstitialListener interstitialListener, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        try {
            // Stored first so that the anonymous callbacks and the catch block reach the listener
            // through this field.
            listener = interstitialListener;
            InterstitialConfig cfg = new InterstitialConfig();
            cfg.setBackButtonCanClose(true);
            cfg.setCreativeType("static");
            interstitial = new Interstitial(context, "YOUR_APPNEXT_PLACEMENT_ID", cfg);
            // Loading starts before the callbacks below are registered.
            interstitial.loadAd();

            interstitial.setOnAdLoadedCallback(new AdLoadedCallback() {
                @Override
                public void adLoaded() {
                    listener.onInterstitialLoaded();
                }
            });

            interstitial.setOnAdClickedCallback(new AdClickedCallback() {
                @Override
                public void adClicked() {
                    listener.onInterstitialClicked();
                }
            });

            interstitial.setOnAdClosedCallback(new AdClosedCallback() {
                @Override
                public void onAdClosed() {
                    listener.onInterstitialDismissed();
                }
            });

            interstitial.setOnAdErrorCallback(new AdErrorCallback() {
                @Override
                public void adError(String s) {
                    // Every AppNext error is reported as NETWORK_NO_FILL, and the error string is
                    // ignored.
                    listener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception during setup is reported as INTERNAL_ERROR.
            listener.onInterstitialFailed(MoPubErrorCode.INTERNAL_ERROR);
        }
    }

    @Override
    public void showInterstitial() {
        // When the ad has not finished loading, this does nothing and MoPub gets no callback.
        if (interstitial.isAdLoaded())
            interstitial.showAd();
    }

    @Override
    public void onInvalidate() {
        // The interstitial is destroyed and its reference cleared; the listener field stays set.
        if (interstitial != null) {
            interstitial.destroy();
            interstitial = null;
        }
    }
}
