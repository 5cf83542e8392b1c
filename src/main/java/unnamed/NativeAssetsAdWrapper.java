/*
 * Wraps a NativeAssetsBaseAd and forwards its ad operations, and it installs itself as that ad's
 * callback. This lets it record whether the ad was opened or clicked and pass every event on to
 * the app's callback. registerLifecycle connects an ActivityLifecycleWatcher on the Application to
 * this wrapper. When onActivityReady fires for the activity that is the ad's context, the views
 * are unregistered. In that case an ad that was opened or clicked is also destroyed and removed
 * from the AdSource. destroy always does that teardown and also unregisters the watcher.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;

import com.belbelix.sdk.logger.Logger;
import com.belbelix.sdk.mediation.ResponseStatus;
import com.belbelix.sdk.nativeassets.NativeAssetsAd;
import com.belbelix.sdk.nativeassets.NativeAssetsConfig;
import com.belbelix.sdk.nativeassets.listeners.NativeAssetsAdCallback;
import com.belbelix.sdk.nativeassets.model.NativeAssets;
import com.belbelix.sdk.utils.ApplicationUtils;

import java.util.Collection;

public class NativeAssetsAdWrapper implements NativeAssetsAd, NativeAssetsAdCallback, ActivityCallback {
    private final NativeAssetsBaseAd ad;
    private final NativeAssetsAdSource adSource;
    /**
     * Set by onAdOpened and onAdClicked, cleared when a different assets object loads, and read by
     * NativeAssetsAdValidator to refuse reuse.
     */
    private boolean adInteracted;
    private NativeAssetsAdCallback callback;
    private NativeAssets assets;
    private ActivityLifecycleWatcher lifecycleCallbacks;

    public NativeAssetsAdWrapper(NativeAssetsBaseAd ad, NativeAssetsAdSource adSource) {
        this.ad = ad;
        this.adSource = adSource;
        // The ad's callback is replaced with this wrapper; app callbacks attach through
        // setCallback here and not on the inner ad.
        this.ad.setCallback(this);
    }

    public void registerLifecycle(Context context) {
        Application application = ApplicationUtils.obtainFrom(context);
        if (application != null) {
            // Any earlier watcher is unregistered first, so repeated calls leave only one
            // registered. setCallback(null) detaches this wrapper from the watcher and returns the
            // watcher, which is then unregistered.
            if (this.lifecycleCallbacks != null) {
                application.unregisterActivityLifecycleCallbacks(this.lifecycleCallbacks.setCallback(null));
            }
            this.lifecycleCallbacks = new ActivityLifecycleWatcher().setCallback(this);
            application.registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
            return;
        }
        // When no Application is found, no watcher is registered, so the ad is torn down only by
        // an explicit destroy.
        Logger.debug("Not possible to obtain Application instance from current Context. Please don't forget to unregister");
    }

    void unregisterLifecycle(Context context) {
        Application application = ApplicationUtils.obtainFrom(context);
        // A missing Application or watcher makes this a no-op, so calling it twice is harmless.
        if (application != null && this.lifecycleCallbacks != null) {
            application.unregisterActivityLifecycleCallbacks(this.lifecycleCallbacks.setCallback(null));
            this.lifecycleCallbacks = null;
        }
    }

    @Override
    public String getAdUnitId() {
        return this.ad.getAdUnitId();
    }

    @Override
    public Context getContext() {
        return this.ad.getContext();
    }

    @Override
    public boolean isReady() {
        return this.ad.isReady();
    }

    public void load() {
        this.ad.loadAd();
    }

    @Override
    public NativeAssetsAdCallback getCallback() {
        return this.callback;
    }

    @Override
    public void setCallback(NativeAssetsAdCallback callback) {
        this.callback = callback;
    }

    @Override
    public NativeAssetsConfig getConfig() {
        return this.ad.getConfig();
    }

    @Override
    @Deprecated
    public void reloadAd() {
        this.ad.reloadAd();
    }

    @Override
    public void registerViewForImpression(View view) {
        this.ad.registerViewForImpression(view);
    }

    @Override
    public void registerViewsForClick(Collection<View> views) {
        this.ad.registerViewsForClick(views);
    }

    @Override
    public void registerAdChoiceViewForClick(View view) {
        this.ad.registerAdChoiceViewForClick(view);
    }

    @Override
    public void unregisterViews() {
        this.ad.unregisterViews();
    }

    @Override
    public void destroy() {
        // A loaded ad that was never opened or clicked only produces a warning; it is destroyed
        // all the same.
        if (this.ad.isReady() && !this.adInteracted) {
            Logger.warn("[NativeAssetsAd] Destroyed Ad has no recorded impression. This behaviour may affect fillrate.");
        }
        this.ad.destroy();
        // Removal from the source uses the inner ad's unit id, which is still read after the ad is
        // destroyed.
        this.adSource.removeAd(this.ad.getAdUnitId());
        this.ad.setCallback(null);
        unregisterLifecycle(getContext());
    }

    @Override
    public void onAdLoaded(NativeAssetsAd ad, NativeAssets nativeAssets) {
        // Assets are compared by reference: reloading the same assets object keeps the interaction
        // flag, while a new object resets it to false.
        if (this.assets != nativeAssets) {
            this.assets = nativeAssets;
            this.adInteracted = false;
        }
        if (this.callback != null) {
            this.callback.onAdLoaded(ad, nativeAssets);
        }
    }

    @Override
    public void onAdFailed(NativeAssetsAd ad, ResponseStatus status) {
        if (this.callback != null) {
            this.callback.onAdFailed(ad, status);
        }
    }

    @Override
    public void onAdOpened(NativeAssetsAd ad) {
        this.adInteracted = true;
        if (this.callback != null) {
            this.callback.onAdOpened(ad);
        }
    }

    @Override
    public void onAdClicked(NativeAssetsAd ad) {
        this.adInteracted = true;
        if (this.callback != null) {
            this.callback.onAdClicked(ad);
        }
    }

    public boolean isAdInteracted() {
        return this.adInteracted;
    }

    @Override
    public void onActivityReady(Activity activity) {
        // Only the activity that is the ad's own context triggers cleanup; events for any other
        // activity are ignored.
        if (activity.equals(getContext())) {
            this.ad.unregisterViews();
            // An ad that was not opened or clicked stays in the source with this wrapper as its
            // callback, so the validator can still accept it later.
            if (this.adInteracted) {
                this.ad.destroy();
                this.adSource.removeAd(this.ad.getAdUnitId());
                this.ad.setCallback(null);
            }
            unregisterLifecycle(activity);
        }
    }
}
