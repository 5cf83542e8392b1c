/* Stand-in for the AdMarvel ad SDK (an ad service, not rebuilt): a served ad. */
package com.admarvel.android.ads;

import android.content.Context;
import android.util.Log;

public final class AdMarvelAd {
    public void firePixelOfCustomAdEvents(String event, Context context, Object extra) {
        Log.d("AdMarvel", "pixel " + event);
    }

    public boolean hasImage() {
        return true;
    }
}
