/* Stand-in for the Appnext SDK (an ad service, not rebuilt): a full-screen video ad for a placement. */
package com.appnext.ads.fullscreen;

import android.content.Context;

import unnamed.VideoConfig;

public abstract class Video {
    protected final Context context;
    protected final int type;
    private String placementId;

    protected Video(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    /** Sets the placement. */
    protected void a(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    /** Where the ad's settings come from. */
    protected abstract VideoConfig b();
}
