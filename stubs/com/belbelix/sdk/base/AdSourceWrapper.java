/* Part of the belbelix ad SDK's stand-in: a pooled ad that forwards to the ad it wraps. */
package com.belbelix.sdk.base;

import android.content.Context;

public abstract class AdSourceWrapper<T extends Ad> implements Ad, ActivityResumedCallback, ActivityPausedCallback {

    protected final T ad;
    private final AdSource<? extends T> source;

    public AdSourceWrapper(T ad, AdSource<? extends T> source) {
        this.ad = ad;
        this.source = source;
    }

    @Override
    public String getAdUnitId() {
        return ad.getAdUnitId();
    }

    @Override
    public Context getContext() {
        return ad.getContext();
    }

    @Override
    public void reloadAd() {
        ad.reloadAd();
    }

    @Override
    public boolean isReady() {
        return ad.isReady();
    }

    @Override
    public void onActivityResumed() {
        if (ad instanceof ActivityResumedCallback) {
            ((ActivityResumedCallback) ad).onActivityResumed();
        }
    }

    @Override
    public void onActivityPaused() {
        if (ad instanceof ActivityPausedCallback) {
            ((ActivityPausedCallback) ad).onActivityPaused();
        }
    }

    /** Destroys the ad and takes it out of its pool. */
    public void onActivityDestroyed() {
        if (ad instanceof BaseAd) {
            ((BaseAd) ad).onActivityDestroyed();
        }
        source.remove(getAdUnitId());
    }
}
