/* Stand-in for the AdColony SDK (an ad service, not rebuilt), which the code reaches by reflection: it makes every configured zone available and keeps the listeners. */
package com.jirbo.adcolony;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Zones passed to configure are active at once and reported available next main-thread turn; the
 * real SDK waits for ads to load.
 */
public final class AdColony {
    static Activity activity;
    static final Set<String> zones = new HashSet<>();
    static final List<AdColonyV4VCListener> rewardListeners = new ArrayList<>();
    private static final List<AdColonyAdAvailabilityListener> availabilityListeners = new ArrayList<>();
    private static String customId;

    public static void configure(Activity host, String clientOptions, String appId, String[] zoneIds) {
        activity = host;
        for (String zone : zoneIds) zones.add(zone);
        new Handler(Looper.getMainLooper()).post(() -> {
            for (AdColonyAdAvailabilityListener listener : availabilityListeners) {
                for (String zone : zoneIds) listener.onAdColonyAdAvailabilityChange(true, zone);
            }
        });
    }

    public static void pause() {
    }

    public static void resume(Activity host) {
        activity = host;
    }

    public static void addV4VCListener(AdColonyV4VCListener listener) {
        rewardListeners.add(listener);
    }

    public static void addAdAvailabilityListener(AdColonyAdAvailabilityListener listener) {
        availabilityListeners.add(listener);
    }

    public static String statusForZone(String zoneId) {
        return zones.contains(zoneId) ? "active" : "unknown";
    }

    public static void setCustomID(String id) {
        customId = id;
    }
}
