/* Part of the belbelix ad SDK's stand-in: asks the ad server which ads to try, in order (POST mediation). */
package com.belbelix.sdk.network;

import android.content.Context;

import com.belbelix.sdk.base.AdUnitStorage;
import com.belbelix.sdk.consts.AdType;
import com.belbelix.sdk.mediation.BannerSize;
import com.belbelix.sdk.network.http.HttpClient;
import com.belbelix.sdk.network.parsers.MediationResponse;
import com.belbelix.sdk.network.parsers.ResponseParsingException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Set;

import unnamed.EndpointUrls;
import unnamed.HandshakeRequest;
import unnamed.RequestJsonBuilder;

public class MediationCall extends HandshakeRequest<MediationResponse> {

    private final BannerSize bannerSize;

    public MediationCall(String adUnitId, Set<String> adapters, AdType adType, BannerSize bannerSize,
                         AdUnitStorage adUnitStorage, HttpClient httpClient) {
        super(adUnitId, adapters, adType, adUnitStorage, httpClient);
        this.bannerSize = bannerSize;
    }

    @Override
    public JSONObject buildRequestBody(Context context) throws JSONException {
        return super.buildRequestBody(context).put("adPlace", RequestJsonBuilder.buildAdPlaceJson(context, adUnitId, bannerSize, adType).put("type", adType.toString()));
    }

    @Override
    public String getEndpointUrl(Context context) {
        return EndpointUrls.mediationUrl(adUnitId);
    }

    @Override
    public MediationResponse parseResponse(String responseBody) throws ResponseParsingException {
        return new MediationResponse.Builder(responseBody).build();
    }
}
