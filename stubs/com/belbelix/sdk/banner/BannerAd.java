/* Part of the belbelix ad SDK's stand-in: a banner shown in a container. */
package com.belbelix.sdk.banner;

import android.view.ViewGroup;

import com.belbelix.sdk.banner.listeners.BannerAdCallback;
import com.belbelix.sdk.base.Ad;
import com.belbelix.sdk.mediation.BannerSize;

public interface BannerAd extends Ad {
    boolean isAutoRefreshEnabled();

    void setAutoRefreshEnabled(boolean enabled);

    BannerAdCallback getCallback();

    void setCallback(BannerAdCallback callback);

    ViewGroup getContainerView();

    BannerSize getBannerSize();
}
