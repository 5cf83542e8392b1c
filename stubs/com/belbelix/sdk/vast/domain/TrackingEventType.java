/* Part of the belbelix ad SDK's stand-in: a VAST tracking event type, by its event code. */
package com.belbelix.sdk.vast.domain;

public class TrackingEventType {

    private static final String[] NAMES = {null, "start", "firstQuartile", "midpoint", "thirdQuartile", "complete",
            "resume", "progress", null, null, null, null, "creativeView", "pause", "mute", "unmute", "fullscreen",
            null, "exitFullscreen", "skip", "close"};

    public final int code;
    public final String name;

    private TrackingEventType(int code, String name) {
        this.code = code;
        this.name = name;
    }

    /** The type of a VAST event name, or null for an event the SDK does not track. */
    public static TrackingEventType fromName(String eventName) {
        for (int code = 0; eventName != null && code < NAMES.length; code++) {
            if (eventName.equalsIgnoreCase(NAMES[code])) {
                return new TrackingEventType(code, NAMES[code]);
            }
        }
        return null;
    }
}
