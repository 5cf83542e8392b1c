/* Part of the belbelix ad SDK's stand-in: a full-screen video ad. */
package com.belbelix.sdk.video;

import com.belbelix.sdk.base.ActivityPausedCallback;
import com.belbelix.sdk.base.ActivityResumedCallback;
import com.belbelix.sdk.base.Ad;
import com.belbelix.sdk.video.listeners.VideoAdCallback;

public interface VideoAd extends Ad, ActivityPausedCallback, ActivityResumedCallback {
    void onActivityDestroyed();

    void showAd();

    void setCallback(VideoAdCallback callback);

    boolean isCloseButtonEnabled();
}
