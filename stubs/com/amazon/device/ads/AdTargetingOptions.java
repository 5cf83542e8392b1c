/* Stand-in for the Amazon ad SDK (an ad service, not rebuilt): a request's targeting. */
package com.amazon.device.ads;

import java.util.HashMap;
import java.util.Map;

public final class AdTargetingOptions {
    final Map<String, String> advanced = new HashMap<>();
    boolean geoLocation;

    public AdTargetingOptions enableGeoLocation(boolean enable) {
        geoLocation = enable;
        return this;
    }

    public AdTargetingOptions setAdvancedOption(String key, String value) {
        advanced.put(key, value);
        return this;
    }
}
