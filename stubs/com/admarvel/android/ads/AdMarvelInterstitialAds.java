/* Stand-in for the AdMarvel ad SDK (an ad service, not rebuilt): a placeholder interstitial in a dialog. */
package com.admarvel.android.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public final class AdMarvelInterstitialAds {
    public interface AdMarvelInterstitialAdListener {
        void onAdmarvelActivityLaunched(AdMarvelActivity activity, AdMarvelInterstitialAds ads);

        void onInterstitialAdUnloaded(AdMarvelInterstitialAds ads);

        void onRequestInterstitialAd(AdMarvelInterstitialAds ads);

        void onReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork network, AdMarvelInterstitialAds ads, AdMarvelAd ad);

        void onFailedToReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork network, AdMarvelInterstitialAds ads, int errorCode, AdMarvelUtils.ErrorReason reason);

        void onCloseInterstitialAd(AdMarvelInterstitialAds ads);

        void onClickInterstitialAd(String url, AdMarvelInterstitialAds ads);

        void onInterstitialDisplayed(AdMarvelInterstitialAds ads);
    }

    private AdMarvelInterstitialAdListener listener;
    private boolean available;

    public AdMarvelInterstitialAds(Context context) {
    }

    public void setListener(AdMarvelInterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * No server is asked in this stub: whether an ad fills depends only on the two ids, whereas
     * the SDK requests the ad from its ad server.
     */
    public void requestNewInterstitialAd(Context context, Map<String, Object> targeting, final String partnerId, final String siteId) {
        if (listener != null) listener.onRequestInterstitialAd(this);
        new Handler(Looper.getMainLooper()).post(() -> {
            available = AdMarvelUtils.fills(partnerId, siteId);
            if (listener == null) return;
            if (available) listener.onReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork.ADMARVEL, this, new AdMarvelAd());
            else listener.onFailedToReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork.ADMARVEL, this, 205, AdMarvelUtils.getErrorReason(205));
        });
    }

    public boolean isInterstitialAdAvailable() {
        return available;
    }

    public void displayInterstitial(Activity activity, AdMarvelUtils.SDKAdNetwork network, AdMarvelAd ad) {
        available = false;
        new AlertDialog.Builder(activity).setTitle("AdMarvel ad").setMessage("A placeholder interstitial.").setPositiveButton("Close", null)
                .setOnDismissListener(d -> {
                    if (listener != null) listener.onCloseInterstitialAd(this);
                }).show();
        if (listener != null) listener.onInterstitialDisplayed(this);
    }
}
