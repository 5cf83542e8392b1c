/* Part of the belbelix ad SDK's stand-in: an ad of an ad unit. */
package com.belbelix.sdk.base;

import android.content.Context;

public interface Ad {
    String getAdUnitId();

    Context getContext();

    void reloadAd();

    boolean isReady();
}
