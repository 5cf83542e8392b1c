/*
 * Wraps a VideoAd, delegating every call to it, and on activity destruction also removes the ad
 * from its VideoAdSource using the wrapped ad's unit ID.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.VisibleForTesting;

import com.belbelix.sdk.video.VideoAd;
import com.belbelix.sdk.video.listeners.VideoAdCallback;

public class VideoAdWrapper implements VideoAd {

    @VisibleForTesting
    protected final VideoAdSource adSource;
    private final VideoAd wrappedAd;

    public VideoAdWrapper(VideoAd wrappedAd, VideoAdSource adSource) {
        this.wrappedAd = wrappedAd;
        this.adSource = adSource;
    }

    @Override
    public void onActivityResumed() {
        wrappedAd.onActivityResumed();
    }

    @Override
    public void onActivityPaused() {
        wrappedAd.onActivityPaused();
    }

    @Override
    public void onActivityDestroyed() {
        wrappedAd.onActivityDestroyed();
        // Runs after the wrapped ad is destroyed, so getAdUnitId must still work on a destroyed ad
        // for the source entry to be removed.
        adSource.removeAd(wrappedAd.getAdUnitId());
    }

    @Override
    public String getAdUnitId() {
        return wrappedAd.getAdUnitId();
    }

    @Override
    public Context getContext() {
        return wrappedAd.getContext();
    }

    @Override
    public void reloadAd() {
        wrappedAd.reloadAd();
    }

    @Override
    public void showAd() {
        wrappedAd.showAd();
    }

    @Override
    public boolean isReady() {
        return wrappedAd.isReady();
    }

    @Override
    public void setCallback(VideoAdCallback videoAdCallback) {
        wrappedAd.setCallback(videoAdCallback);
    }

    @Override
    public boolean isCloseButtonEnabled() {
        return wrappedAd.isCloseButtonEnabled();
    }
}
