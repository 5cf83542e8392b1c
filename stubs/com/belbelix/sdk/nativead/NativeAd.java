/* Part of the belbelix ad SDK's stand-in: a native ad the SDK renders into its template view. */
package com.belbelix.sdk.nativead;

import com.belbelix.sdk.base.Ad;
import com.belbelix.sdk.nativead.listeners.NativeAdCallback;

public interface NativeAd extends Ad {
    void renderAdView(NativeAdView view);

    NativeAdView renderAdView();

    void setCallback(NativeAdCallback callback);

    NativeAdCallback getCallback();

    NativeAdView.Builder getAdViewBuilder();

    NativeAdView.Attributes getAdViewAttributes();

    void destroy();
}
