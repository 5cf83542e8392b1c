/* Stand-in for the MoPub ad SDK's native ad that a mediated network hands over. */
package com.mopub.nativeads;

import android.view.View;

public abstract class BaseNativeAd {
    private boolean impressed;

    public void prepare(View view) {
    }

    public void recordImpression(View view) {
    }

    public void clear(View view) {
    }

    protected void notifyAdImpressed() {
        impressed = true;
    }

    public boolean isImpressed() {
        return impressed;
    }
}
