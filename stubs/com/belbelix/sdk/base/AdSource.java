/* Part of the belbelix ad SDK's stand-in: a pool of ads by ad unit. */
package com.belbelix.sdk.base;

import java.util.HashMap;
import java.util.Map;

public abstract class AdSource<T extends Ad> {

    private final Map<String, T> ads = new HashMap<String, T>();

    /** Pools the ad under its ad unit; returns the ad it replaced. */
    protected synchronized T put(T ad) {
        T old = ads.put(ad.getAdUnitId(), ad);
        if (old != null && old != ad) {
            onRemove(old);
        }
        return old;
    }

    protected synchronized T remove(String adUnitId) {
        T removed = ads.remove(adUnitId);
        if (removed != null) {
            onRemove(removed);
        }
        return removed;
    }

    public synchronized T get(String adUnitId) {
        return ads.get(adUnitId);
    }

    protected void onRemove(T ad) {
    }
}
