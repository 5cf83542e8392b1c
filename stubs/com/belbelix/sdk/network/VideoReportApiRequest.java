/* Part of the belbelix ad SDK's stand-in: the video-completed report, queued. */
package com.belbelix.sdk.network;

import android.content.Context;

import com.belbelix.sdk.base.BaseMediationAdapterListener;
import com.belbelix.sdk.consts.AdType;
import com.belbelix.sdk.network.http.HttpClient;

import java.util.Set;

import unnamed.VideoCompletedRequest;

public class VideoReportApiRequest {

    private String adUnitId;
    private Set<String> adapters;
    private AdType adType;
    private String adNetworkId;
    private String mediationToken;

    public VideoReportApiRequest withAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

    public VideoReportApiRequest withAvailableAdapters(Set<String> adapters) {
        this.adapters = adapters;
        return this;
    }

    public VideoReportApiRequest withBannerType(AdType adType) {
        this.adType = adType;
        return this;
    }

    public VideoReportApiRequest withAdNetworkId(String adNetworkId) {
        this.adNetworkId = adNetworkId;
        return this;
    }

    public VideoReportApiRequest withMediationToken(String mediationToken) {
        this.mediationToken = mediationToken;
        return this;
    }

    /** Queues the video-completed report. */
    public void post(Context context) {
        BaseMediationAdapterListener.report(context, Request.of(new VideoCompletedRequest(adUnitId, adapters, adType,
                mediationToken, adNetworkId, new HttpClient())));
    }
}
