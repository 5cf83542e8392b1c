/* Part of the belbelix ad SDK's stand-in: the platform's advertising-id service, which is not here. */
package com.belbelix.sdk.device;

import android.content.Context;

public class AdvertisingIdInfoRetriever {

    public AdvertisingIdInfoRetriever(Context context) {
    }

    /** No advertising-id service here: tracking is never limited by it. */
    public boolean isLimitAdTrackingEnabled() {
        return false;
    }
}
