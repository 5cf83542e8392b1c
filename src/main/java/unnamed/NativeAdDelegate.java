/*
 * Forwards every NativeAd and activity pause/resume call to a wrapped implementation without
 * changing arguments or results, so callers see the same behaviour as the wrapped ad; only destroy
 * adds a step.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;

import com.belbelix.sdk.base.ActivityPausedCallback;
import com.belbelix.sdk.base.ActivityResumedCallback;
import com.belbelix.sdk.nativead.NativeAd;
import com.belbelix.sdk.nativead.NativeAdView;
import com.belbelix.sdk.nativead.b;
import com.belbelix.sdk.nativead.listeners.NativeAdCallback;

/**
 * Delegates core {@link NativeAd} calls to original implementation, except
 * {@link #destroy()} method that also remove itself from {@link NativeAdSource}.
 */
public class NativeAdDelegate implements ActivityPausedCallback,
        ActivityResumedCallback, NativeAd {

    /**
     * The wrapped implementation that every forwarded call reaches; the delegate keeps no state of
     * its own beyond these two fields.
     */
    @NonNull
    private final b nativeAd;

    /**
     * Used only by destroy; no other method touches it.
     */
    @NonNull
    private final NativeAdSource adSource;

    /**
     * Creates a new NativeAdDelegate.
     *
     * @param nativeAd native ad implementation to delegate.
     * @param adSource the {@link NativeAdSource} to remove native ad when application
     *                 calls {@link #destroy()}
     */
    public NativeAdDelegate(@NonNull b nativeAd,
                            @NonNull NativeAdSource adSource) {
        this.nativeAd = nativeAd;
        this.adSource = adSource;
    }

    /**
     * Pause and resume are passed straight through, so lifecycle callbacks delivered to the
     * delegate reach the wrapped ad.
     */
    @Override
    public void onActivityPaused() {
        nativeAd.onActivityPaused();
    }

    @Override
    public void onActivityResumed() {
        nativeAd.onActivityResumed();
    }

    @Override
    public String getAdUnitId() {
        return nativeAd.getAdUnitId();
    }

    @Override
    public Context getContext() {
        return nativeAd.getContext();
    }

    @Override
    public void reloadAd() {
        nativeAd.reloadAd();
    }

    @Override
    public boolean isReady() {
        return nativeAd.isReady();
    }

    @Override
    public void renderAdView(NativeAdView nativeAdView) {
        nativeAd.renderAdView(nativeAdView);
    }

    @Override
    public NativeAdView renderAdView() {
        return nativeAd.renderAdView();
    }

    @Override
    public void setCallback(NativeAdCallback callback) {
        nativeAd.setCallback(callback);
    }

    @Override
    public NativeAdCallback getCallback() {
        return nativeAd.getCallback();
    }

    @Override
    public NativeAdView.Builder getAdViewBuilder() {
        return nativeAd.getAdViewBuilder();
    }

    @Override
    public NativeAdView.Attributes getAdViewAttributes() {
        return nativeAd.getAdViewAttributes();
    }

    @Override
    public void destroy() {
        nativeAd.destroy();
        // Runs after the wrapped ad is destroyed and reads the ad unit id from it again, so
        // getAdUnitId on the wrapped ad must still answer after destroy; that id is the key handed
        // to removeAd.
        adSource.removeAd(nativeAd.getAdUnitId());
    }
}
