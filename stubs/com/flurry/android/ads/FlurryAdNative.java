/*
 * Stand-in for the Flurry ad network's native ad: no ad network here, so a fetch delivers a plain
 * placeholder ad (texts and coloured images) on the main thread; the tracking view logs the
 * impression and reports clicks.
 */
package com.flurry.android.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class FlurryAdNative {

    private final String adSpace;
    private final Map<String, FlurryAdNativeAsset> assets = new HashMap<String, FlurryAdNativeAsset>();
    private FlurryAdNativeListener listener;
    private boolean destroyed;

    public FlurryAdNative(Context context, String adSpace) {
        this.adSpace = adSpace;
    }

    public void setListener(FlurryAdNativeListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the Flurry SDK, this fetch never fails or calls onError.
     */
    public void fetchAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                assets.put("headline", new FlurryAdNativeAsset("Sample ad", 0));
                assets.put("summary", new FlurryAdNativeAsset("A placeholder ad for " + adSpace, 0));
                assets.put("source", new FlurryAdNativeAsset("Ad stand-in", 0));
                assets.put("secHqBrandingLogo", new FlurryAdNativeAsset(null, 0xFF9E9E9E));
                assets.put("secHqImage", new FlurryAdNativeAsset(null, 0xFF4FC3F7));
                listener.onFetched(FlurryAdNative.this);
            }
        });
    }

    public FlurryAdNativeAsset getAsset(String name) {
        return assets.get(name);
    }

    /**
     * Fixed false here, while the Flurry SDK tells whether the fetched ad has video.
     */
    public boolean isVideoAd() {
        return false;
    }

    public void setTrackingView(View view) {
        listener.onImpressionLogged(this);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClicked(FlurryAdNative.this);
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
