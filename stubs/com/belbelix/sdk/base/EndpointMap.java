/* Part of the belbelix ad SDK's stand-in: the ad server URLs: the handshake host, and each ad unit's endpoint. */
package com.belbelix.sdk.base;

import java.util.HashMap;
import java.util.Map;

public class EndpointMap {

    private static final EndpointMap INSTANCE = new EndpointMap();
    private static String handshakeUrl = "https://ads.belbelix.example";
    private final Map<String, String> endpoints = new HashMap<String, String>();

    public static String getHandshakeUrl() {
        return handshakeUrl;
    }

    public static void setHandshakeUrl(String url) {
        handshakeUrl = url;
    }

    public static EndpointMap getInstance() {
        return INSTANCE;
    }

    /** The ad server endpoint of the ad unit, ending with "/", as its handshake gave it. */
    public synchronized String getEndpoint(String adUnitId) {
        return endpoints.get(adUnitId);
    }

    public synchronized void setEndpoint(String adUnitId, String endpoint) {
        endpoints.put(adUnitId, endpoint == null || endpoint.endsWith("/") ? endpoint : endpoint + "/");
    }
}
