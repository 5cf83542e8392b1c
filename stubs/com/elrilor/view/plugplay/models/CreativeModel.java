/* Stand-in for the elrilor ad SDK: a creative's data: its transaction and the tracking pings of its events. */
package com.elrilor.view.plugplay.models;

import java.util.HashMap;
import java.util.Map;

import com.elrilor.view.plugplay.networking.tracking.OpenXServerConnection;

public class CreativeModel {
    public String transactionState;
    public final Map<String, String> trackingUrls = new HashMap<>();

    /** Pings the URL of the event, when the ad server gave one. */
    public void track(String event) {
        if (trackingUrls.get(event) != null) OpenXServerConnection.fireAndForget(trackingUrls.get(event));
    }
}
