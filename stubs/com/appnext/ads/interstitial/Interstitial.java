/*
 * Stand-in for the Appnext SDK (an ad service, not rebuilt): a placeholder interstitial for any
 * placement, shown as a dialog.
 */
package com.appnext.ads.interstitial;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import unnamed.AdClickedCallback;
import unnamed.AdClosedCallback;
import unnamed.AdErrorCallback;
import unnamed.AdLoadedCallback;

public final class Interstitial {
    private final Context context;
    private final String placementId;
    private final InterstitialConfig config;
    private AdLoadedCallback loaded;
    private AdClickedCallback clicked;
    private AdClosedCallback closed;
    private AdErrorCallback error;
    private boolean adLoaded;

    public Interstitial(Context context, String placementId, InterstitialConfig config) {
        this.context = context;
        this.placementId = placementId;
        this.config = config;
    }

    public void loadAd() {
        // Unlike the Appnext SDK, which fetches ads over the network, this stub counts any
        // non-null placement id as loaded and fetches nothing.
        new Handler(Looper.getMainLooper()).post(() -> {
            adLoaded = placementId != null;
            if (adLoaded && loaded != null) loaded.adLoaded();
            if (!adLoaded && error != null) error.adError("No Ads");
        });
    }

    public boolean isAdLoaded() {
        return adLoaded;
    }

    public void showAd() {
        adLoaded = false;
        new AlertDialog.Builder(context).setTitle("Appnext ad").setMessage("A placeholder " + config.creativeType + " interstitial.")
                .setCancelable(config.backButtonCanClose).setPositiveButton("Install", (d, w) -> {
                    if (clicked != null) clicked.adClicked();
                }).setOnDismissListener(d -> {
                    if (closed != null) closed.onAdClosed();
                }).show();
    }

    public void destroy() {
        adLoaded = false;
        loaded = null;
        error = null;
    }

    public void setOnAdLoadedCallback(AdLoadedCallback callback) {
        loaded = callback;
    }

    public void setOnAdClickedCallback(AdClickedCallback callback) {
        clicked = callback;
    }

    public void setOnAdClosedCallback(AdClosedCallback callback) {
        closed = callback;
    }

    public void setOnAdErrorCallback(AdErrorCallback callback) {
        error = callback;
    }
}
