/* Stand-in for the AdMarvel ad SDK (an ad service, not rebuilt): holds a native ad's video view. */
package com.admarvel.android.ads.nativeads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public final class AdMarvelNativeVideoView extends FrameLayout {
    public AdMarvelNativeVideoView(Context context, AdMarvelNativeAd ad) {
        super(context);
    }

    public void setNativeVideoView(View video) {
        removeAllViews();
        addView(video);
    }
}
