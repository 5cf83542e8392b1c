/* Stand-in for the AdMarvel ad SDK (an ad service, not rebuilt): its enums and set-up calls. */
package com.admarvel.android.ads;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

public final class AdMarvelUtils {
    public enum AdMarvelVideoEvents {
        START, COMPLETE
    }

    public enum SDKAdNetwork {
        ADMARVEL
    }

    public enum ErrorReason {
        NO_AD_FOUND, INVALID_REQUEST
    }

    public enum AdMArvelErrorReason {
        NO_AD_FOUND, INVALID_REQUEST
    }

    static boolean logging;

    public static ErrorReason getErrorReason(int code) {
        return code == 205 ? ErrorReason.NO_AD_FOUND : ErrorReason.INVALID_REQUEST;
    }

    public static void initialize(Activity activity, Map<SDKAdNetwork, String> publisherIds) {
        Log.d("AdMarvel", "initialized for " + activity);
    }

    public static void enableLogging(boolean enable) {
        logging = enable;
    }

    /** A request for the placeholder ids the code ships with is not an app's: no ad is served. */
    static boolean fills(String partnerId, String siteId) {
        return partnerId != null && siteId != null && !partnerId.startsWith("YOUR_") && !siteId.startsWith("YOUR_");
    }
}
