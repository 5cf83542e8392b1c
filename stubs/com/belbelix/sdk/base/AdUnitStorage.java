/* Part of the belbelix ad SDK's stand-in: what the ad server told about an ad unit: its handshake, a pause after errors, impression options and stream positions. */
package com.belbelix.sdk.base;

import com.belbelix.sdk.consts.AdType;
import com.belbelix.sdk.mediation.ImpressionOptions;
import com.belbelix.sdk.nativead.StreamAdPositioning;

import java.util.HashMap;
import java.util.Map;

import unnamed.CachedToken;

public class AdUnitStorage {

    /** How long the ad server is left alone after an error answer. */
    static final long DO_NOT_DISTURB_MILLIS = 60 * 1000;

    private static final Map<String, AdUnitStorage> STORAGES = new HashMap<String, AdUnitStorage>();

    private CachedToken handshake;
    private long doNotDisturbUntil;
    private ImpressionOptions impressionOptions = new ImpressionOptions(50, 0);
    private StreamAdPositioning streamAdPositioning;

    public static synchronized AdUnitStorage getInstance(String adUnitId, AdType adType) {
        String key = adType + ":" + adUnitId;
        AdUnitStorage storage = STORAGES.get(key);
        if (storage == null) {
            storage = new AdUnitStorage();
            STORAGES.put(key, storage);
        }
        return storage;
    }

    public synchronized void resetHandshake() {
        if (handshake != null) {
            handshake.clearKey();
        }
    }

    public synchronized void setDoNotDisturbByErrorResponse() {
        doNotDisturbUntil = System.currentTimeMillis() + DO_NOT_DISTURB_MILLIS;
    }

    public synchronized void setHandshake(CachedToken token) {
        handshake = token;
        doNotDisturbUntil = 0;
    }

    public synchronized boolean hasValidHandshake() {
        return handshake != null && handshake.isValid();
    }

    public synchronized boolean isDoNotDisturb() {
        return System.currentTimeMillis() < doNotDisturbUntil;
    }

    public synchronized String getHandshakeKey() {
        return handshake == null ? null : handshake.getKey();
    }

    public synchronized ImpressionOptions getImpressionOptions() {
        return impressionOptions;
    }

    public synchronized void setImpressionOptions(ImpressionOptions options) {
        impressionOptions = options;
    }

    public synchronized StreamAdPositioning getStreamAdPositioning() {
        return streamAdPositioning;
    }

    public synchronized void setStreamAdPositioning(StreamAdPositioning positioning) {
        streamAdPositioning = positioning;
    }
}
