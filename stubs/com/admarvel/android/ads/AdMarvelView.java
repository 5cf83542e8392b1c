/* Stand-in for the AdMarvel ad SDK (an ad service, not rebuilt): a banner with a placeholder ad. */
package com.admarvel.android.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import java.util.Map;

public final class AdMarvelView extends TextView {
    public interface AdMarvelViewListener {
        void onReceiveAd(AdMarvelView view);

        void onFailedToReceiveAd(AdMarvelView view, int errorCode, AdMarvelUtils.ErrorReason reason);

        void onClickAd(AdMarvelView view, String url);

        void onRequestAd(AdMarvelView view);

        void onExpand(AdMarvelView view);

        void onClose(AdMarvelView view);

        void onAdUnloaded(AdMarvelView view);
    }

    private AdMarvelViewListener listener;

    public AdMarvelView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public AdMarvelView setListener(AdMarvelViewListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * This stub asks no server: the ids alone decide between a fixed text banner and error 205,
     * whereas the SDK requests the banner from its ad server.
     */
    public void requestNewAd(Map<String, Object> targeting, final String partnerId, final String siteId) {
        if (listener != null) listener.onRequestAd(this);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (AdMarvelUtils.fills(partnerId, siteId)) {
                setText("AdMarvel ad");
                setBackgroundColor(0xFF6A1B9A);
                setTextColor(0xFFFFFFFF);
                setOnClickListener(v -> listener.onClickAd(this, "https://ads.admarvel.example/" + siteId));
                listener.onReceiveAd(this);
            } else {
                listener.onFailedToReceiveAd(this, 205, AdMarvelUtils.getErrorReason(205));
            }
        });
    }

    public void cleanup() {
        listener = null;
    }

    public void destroy() {
        setText("");
    }
}
