/*
 * Stand-in for the Amazon ad SDK (an ad service, not rebuilt): a placeholder interstitial, served
 * for any registered app key, shown as a dialog the user closes.
 */
package com.amazon.device.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd implements Ad {
    private final Context context;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean loadAd(AdTargetingOptions options) {
        new Handler(Looper.getMainLooper()).post(() -> {
            AdError error = AdRegistration.check();
            loaded = error == null;
            if (listener == null) return;
            if (error == null) listener.onAdLoaded(this, new AdProperties());
            else listener.onAdFailedToLoad(this, error);
        });
        return true;
    }

    public boolean showAd() {
        if (!loaded) return false;
        loaded = false;
        new AlertDialog.Builder(context).setTitle("Amazon ad").setMessage("A placeholder interstitial.")
                .setPositiveButton("Close", null).setOnDismissListener(d -> {
                    if (listener != null) listener.onAdDismissed(this);
                }).show();
        return true;
    }
}
