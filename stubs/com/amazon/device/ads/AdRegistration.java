/* Stand-in for the Amazon ad SDK (an ad service, not rebuilt): the app key its ads are for. */
package com.amazon.device.ads;

public final class AdRegistration {
    static String appKey;

    public static void setAppKey(String key) {
        appKey = key;
    }

    /** The placeholder key the code ships with is not an app's key: no ad is served for it. */
    static AdError check() {
        return appKey == null || appKey.isEmpty() || appKey.startsWith("YOUR_") ? new AdError(AdError.ErrorCode.REQUEST_ERROR, "unknown app key") : null;
    }
}
