/* Part of the belbelix ad SDK's stand-in: the ad server's mediation answer: the refresh interval and the waterfall of commands. */
package com.belbelix.sdk.network.parsers;

import com.belbelix.sdk.base.GetClientAdCommand;
import com.belbelix.sdk.base.GetServerAdCommand;
import com.belbelix.sdk.base.MediationCommand;
import com.belbelix.sdk.base.ShowAdCommand;
import com.belbelix.sdk.nativeassets.model.NativeAdData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.AdResponse;
import unnamed.CachedToken;

public class MediationResponse extends AdResponse {

    private final int refreshInterval;
    private final List<MediationCommand> commands;

    private MediationResponse(com.belbelix.sdk.mediation.ResponseStatus status, String message, CachedToken handshake,
                              int refreshInterval, List<MediationCommand> commands) {
        super(status, message, handshake);
        this.refreshInterval = refreshInterval;
        this.commands = commands;
    }

    /** Seconds between banner refreshes. */
    public int getRefreshInterval() {
        return refreshInterval;
    }

    public List<MediationCommand> getCommands() {
        return commands;
    }

    /** A command of the answer: "showAd", "getServerAd" or "getClientAd"; null for an unknown one. */
    public static MediationCommand parseCommand(JSONObject json) {
        String network = json.optString("adNetworkId", null);
        String token = json.optString("mediationToken", null);
        switch (json.optString("type")) {
            case "showAd":
                JSONObject nativeData = json.optJSONObject("nativeData");
                return new ShowAdCommand(network, token, json.optString("html", null), json.optString("vast", null),
                        nativeData == null ? null : NativeAdData.fromJson(nativeData), Callbacks.from(json.optJSONObject("callbacks")));
            case "getServerAd":
                return new GetServerAdCommand(network, token, json.optString("requestData", null));
            case "getClientAd":
                Map<String, String> settings = new HashMap<String, String>();
                JSONObject object = json.optJSONObject("adNetworkSettings");
                for (Iterator<String> keys = object == null ? new ArrayList<String>().iterator() : object.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    settings.put(key, object.optString(key));
                }
                return new GetClientAdCommand(network, token, settings);
            default:
                return null;
        }
    }

    public static class Builder extends AdResponse.ResponseBuilder<MediationResponse> {

        public Builder(String content) throws ResponseParsingException {
            super(content);
        }

        @Override
        public MediationResponse create(com.belbelix.sdk.mediation.ResponseStatus status, String message, CachedToken handshake) {
            List<MediationCommand> commands = new ArrayList<MediationCommand>();
            JSONArray array = json.optJSONArray("commands");
            for (int i = 0; array != null && i < array.length(); i++) {
                MediationCommand command = array.optJSONObject(i) == null ? null : parseCommand(array.optJSONObject(i));
                if (command != null) {
                    commands.add(command);
                }
            }
            return new MediationResponse(status, message, handshake, json.optInt("refreshInterval", 0), commands);
        }
    }
}
