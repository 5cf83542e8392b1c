/* Stand-in for the AdMarvel ad SDK (an ad service, not rebuilt): a native ad's image. */
package com.admarvel.android.ads.nativeads;

import android.graphics.drawable.Drawable;

public final class AdMarvelNativeImage {
    String url;
    Drawable drawable;

    public void setDrawableResource(Drawable drawable) {
        this.drawable = drawable;
    }

    public String getImageUrl() {
        return url;
    }
}
