/* Part of the belbelix ad SDK's stand-in: the handshake with the ad server, which gives an ad unit its key and endpoint. */
package com.belbelix.sdk.network;

import android.content.Context;

import com.belbelix.sdk.base.AdUnitStorage;
import com.belbelix.sdk.base.EndpointMap;
import com.belbelix.sdk.consts.AdType;
import com.belbelix.sdk.device.StaticDeviceData;
import com.belbelix.sdk.mediation.ImpressionOptions;
import com.belbelix.sdk.nativead.StreamAdPositioning;
import com.belbelix.sdk.network.http.HttpClient;
import com.belbelix.sdk.network.http.HttpRequest;
import com.belbelix.sdk.network.http.HttpResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Set;

import unnamed.CachedToken;
import unnamed.EndpointUrls;

public class HandshakeCall {

    private final String adUnitId;
    private final AdUnitStorage adUnitStorage;
    private final HttpClient httpClient;

    public HandshakeCall(String adUnitId, Set<String> adapters, AdType adType, AdUnitStorage adUnitStorage, HttpClient httpClient) {
        this.adUnitId = adUnitId;
        this.adUnitStorage = adUnitStorage;
        this.httpClient = httpClient;
    }

    /** Gets the ad unit's handshake, endpoint, impression options and stream positions from the ad server. */
    public void execute(Context context) throws IOException {
        String deviceId = StaticDeviceData.getInstance(context).getDeviceId().id;
        HttpResponse response = httpClient.execute(new HttpRequest.Builder()
                .setUrl(EndpointUrls.buildHandshakeUrl(adUnitId, deviceId)).build());
        if (response.getStatusCode() >= 400) {
            throw new ServerException("Handshake refused: " + response.getStatusCode());
        }
        try {
            JSONObject json = new JSONObject((String) response.getContent());
            if (!"OK".equals(json.optString("status"))) {
                throw new ServerException("Handshake refused: " + json.optString("message"));
            }
            CachedToken token = new CachedToken.TokenBuilder(json.getJSONObject("handshake")).build();
            EndpointMap.getInstance().setEndpoint(adUnitId, json.getString("endpoint"));
            JSONObject options = json.optJSONObject("impressionOptions");
            if (options != null) {
                adUnitStorage.setImpressionOptions(new ImpressionOptions(options.optInt("minVisiblePercent", 50), options.optLong("minVisibleMillis", 0)));
            }
            JSONObject positions = json.optJSONObject("streamPositions");
            if (positions != null) {
                JSONArray fixed = positions.optJSONArray("fixed");
                int[] fixedPositions = new int[fixed == null ? 0 : fixed.length()];
                for (int i = 0; i < fixedPositions.length; i++) {
                    fixedPositions[i] = fixed.getInt(i);
                }
                adUnitStorage.setStreamAdPositioning(new StreamAdPositioning(fixedPositions, positions.optInt("repeat", 0)));
            }
            adUnitStorage.setHandshake(token);
        } catch (JSONException | com.belbelix.sdk.network.parsers.ResponseParsingException e) {
            throw new IOException(e);
        }
    }
}
