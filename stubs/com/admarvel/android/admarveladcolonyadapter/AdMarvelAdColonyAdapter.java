/* Stand-in for the AdMarvel SDK's AdColony mediation adapter (an ad service, not rebuilt). */
package com.admarvel.android.admarveladcolonyadapter;

import com.adcolony.sdk.AdColonyNativeAdView;
import com.admarvel.android.ads.internal.connectivity.AdLogger;

public class AdMarvelAdColonyAdapter {
    /** Whether the video plays muted ("true"), its volume, and the ad view last filled. */
    public String d, e;
    public AdColonyNativeAdView c;

    public void logFromAdapter(String message, String levelCode) {
        AdLogger.logByCode(message, levelCode);
    }
}
