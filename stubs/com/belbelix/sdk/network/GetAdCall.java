/* Part of the belbelix ad SDK's stand-in: asks the ad server for the creative of a server-side command (POST getAd). */
package com.belbelix.sdk.network;

import android.content.Context;

import com.belbelix.sdk.base.AdUnitStorage;
import com.belbelix.sdk.base.MediationCommand;
import com.belbelix.sdk.base.ShowAdCommand;
import com.belbelix.sdk.consts.AdType;
import com.belbelix.sdk.mediation.BannerSize;
import com.belbelix.sdk.network.http.HttpClient;
import com.belbelix.sdk.network.parsers.MediationResponse;
import com.belbelix.sdk.network.parsers.ResponseParsingException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Set;

import unnamed.AdResponse;
import unnamed.CachedToken;
import unnamed.EndpointUrls;
import unnamed.HandshakeRequest;
import unnamed.RequestJsonBuilder;

public class GetAdCall extends HandshakeRequest<GetAdCall.Answer> {

    private final BannerSize bannerSize;
    private final String mediationToken;
    private final String requestData;

    public GetAdCall(String adUnitId, Set<String> adapters, AdType adType, BannerSize bannerSize, String mediationToken,
                     String requestData, AdUnitStorage adUnitStorage, HttpClient httpClient) {
        super(adUnitId, adapters, adType, adUnitStorage, httpClient);
        this.bannerSize = bannerSize;
        this.mediationToken = mediationToken;
        this.requestData = requestData;
    }

    @Override
    public JSONObject buildRequestBody(Context context) throws JSONException {
        return super.buildRequestBody(context)
                .put("adPlace", RequestJsonBuilder.buildAdPlaceJson(context, adUnitId, bannerSize, adType).put("type", adType.toString()))
                .put("mediationToken", mediationToken)
                .put("requestData", requestData);
    }

    @Override
    public String getEndpointUrl(Context context) {
        return EndpointUrls.getAdUrl(adUnitId);
    }

    @Override
    public Answer parseResponse(String responseBody) throws ResponseParsingException {
        return new AdResponse.ResponseBuilder<Answer>(responseBody) {
            @Override
            public Answer create(com.belbelix.sdk.mediation.ResponseStatus status, String message, CachedToken handshake) {
                JSONObject command = json.optJSONObject("command");
                MediationCommand parsed = command == null ? null : MediationResponse.parseCommand(command);
                return new Answer(status, message, handshake, parsed instanceof ShowAdCommand ? (ShowAdCommand) parsed : null);
            }
        }.build();
    }

    /** The ad server's getAd answer: the creative to show. */
    public static class Answer extends AdResponse {
        public final ShowAdCommand command;

        Answer(com.belbelix.sdk.mediation.ResponseStatus status, String message, CachedToken handshake, ShowAdCommand command) {
            super(status, message, handshake);
            this.command = command;
        }
    }
}
