/*
 * Acts as the mediation adapter for one native ad: it loads the ad's resources, then reports
 * loading, failure, impressions and clicks to a NativeAdListener. loadAd gives
 * NativeAdResourceLoader an AdData built from the current data, with this object as the listener.
 * onAllResourceLoaded or onFailedToLoad then ends the CDN latency measurement and reports the
 * result. The destroyed flag is set by invalidateAd, which onActivityDestroyed and interruptLoadAd
 * also reach. Once it is set, loading, the loader callbacks, impression reporting and click
 * handling do nothing. Registered impression views go to the shared ViewImpressionTrackerManager
 * with this object as listener, and click views get this object as their OnClickListener.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.VisibleForTesting;
import android.view.View;

import com.belbelix.sdk.base.AdUnitStorage;
import com.belbelix.sdk.internal.listeners.OpenUrlClickListener;
import com.belbelix.sdk.logger.Logger;
import com.belbelix.sdk.mediation.AdapterStatus;
import com.belbelix.sdk.mediation.Latency;
import com.belbelix.sdk.mediation.Latent;
import com.belbelix.sdk.mediation.StandaloneVisibilityChecker;
import com.belbelix.sdk.mediation.ViewImpressionTracker;
import com.belbelix.sdk.mediation.ViewImpressionTrackerManager;
import com.belbelix.sdk.mediation.VisibilityChecker;
import com.belbelix.sdk.nativeassets.mediation.NativeAdResourceLoader;
import com.belbelix.sdk.nativeassets.mediation.NativeAdResourceLoaderOptions;
import com.belbelix.sdk.nativeassets.model.AdChoice;
import com.belbelix.sdk.nativeassets.model.NativeAdData;
import com.belbelix.sdk.nativeassets.model.NativeAssets;
import com.belbelix.sdk.network.parsers.Callbacks;

import java.io.IOException;
import java.util.Collection;

class NativeAdController implements View.OnClickListener, Latent, ViewImpressionTracker.Listener, NativeAdResourceLoader.Listener, NativeAdMediationAdapter {
    private final AdUnitStorage adUnitStorage;
    private final Callbacks callbacks;
    private final Context context;
    /**
     * Set once by invalidateAd and never cleared, so a controller cannot be loaded again after it
     * is invalidated.
     */
    private boolean destroyed;
    /**
     * Starts as the data passed to the constructor and is replaced only after every resource has
     * loaded.
     */
    private NativeAdData nativeAdData;
    private final NativeAdResourceLoaderOptions options;
    private final NativeAdResourceLoader resourceLoader;
    private final Latency.Builder latency;
    private final ViewImpressionTrackerManager impressionTrackerManager;
    private final NativeAdListener mediationListener;
    private final VisibilityChecker visibilityChecker;

    /**
     * Production constructor: it creates its own resource loader, latency builder and standalone
     * visibility checker, and passes them to the injectable constructor below.
     */
    NativeAdController(Context context, NativeAdData adData, Callbacks callbacks, AdUnitStorage adUnitStorage, NativeAdResourceLoaderOptions options, NativeAdListener mediationListener, ViewImpressionTrackerManager impressionTrackerManager) {
        this(context, adData, callbacks, options, new NativeAdResourceLoader(context), new Latency.Builder(), new StandaloneVisibilityChecker(), adUnitStorage, mediationListener, impressionTrackerManager);
    }

    @VisibleForTesting
    NativeAdController(Context context, NativeAdData adData, Callbacks callbacks, NativeAdResourceLoaderOptions options, NativeAdResourceLoader resourceLoader, Latency.Builder latency, VisibilityChecker visibilityChecker, AdUnitStorage adUnitStorage, NativeAdListener mediationListener, ViewImpressionTrackerManager impressionTrackerManager) {
        this.context = context;
        this.nativeAdData = adData;
        this.options = options;
        this.resourceLoader = resourceLoader;
        this.latency = latency;
        this.visibilityChecker = visibilityChecker;
        this.adUnitStorage = adUnitStorage;
        this.callbacks = callbacks;
        this.mediationListener = mediationListener;
        this.impressionTrackerManager = impressionTrackerManager;
    }

    @Override
    public void onActivityResumed() {
    }

    @Override
    public void onActivityPaused() {
    }

    @Override
    public void onActivityDestroyed() {
        invalidateAd();
    }

    @Override
    public void loadAd() {
        if (!this.destroyed) {
            this.mediationListener.onStartLoad();
            this.latency.startCdnMeasure();
            // The loader receives a newly built AdData based on the current one, and reports back
            // through onAllResourceLoaded or onFailedToLoad on this controller.
            this.resourceLoader.load(new NativeAdData.AdData.Builder(this.nativeAdData.adData).build(), this.options, this);
        }
    }

    @Override
    public void interruptLoadAd() {
        // The guard stops an interrupt that arrives after invalidation from reporting a second
        // failure.
        if (!this.destroyed) {
            // Invalidating first sets destroyed, so any loader callback that arrives after the
            // interrupt is ignored.
            invalidateAd();
            this.mediationListener.onFailedToLoad(AdapterStatus.ERROR);
        }
    }

    @Override
    public void invalidateAd() {
        // The flag is set before the loader is released, so every guarded method is already a
        // no-op when release runs.
        this.destroyed = true;
        unregisterViews();
        this.resourceLoader.release();
    }

    @Override
    public void onAllResourceLoaded(NativeAdData.AdData adData) {
        if (!this.destroyed) {
            this.latency.stopCdnMeasure();
            NativeAdData loadedAdData = this.nativeAdData.newBuilder().setAdData(adData).build();
            // A null build from the merged data counts as a resource failure, and nativeAdData
            // keeps its old value.
            if (loadedAdData == null) {
                Logger.error("[Belbelix] fail to load resources");
                this.mediationListener.onFailedToLoad(AdapterStatus.ERROR);
                return;
            }
            // nativeAdData is replaced only here, so getNativeAssets shows the loaded resources
            // only after a successful load.
            this.nativeAdData = loadedAdData;
            this.mediationListener.onBannerLoaded();
        }
    }

    @Override
    public void onFailedToLoad(IOException error) {
        if (!this.destroyed) {
            this.latency.stopCdnMeasure();
            Logger.error("[Belbelix] fail to load resources");
            this.mediationListener.onFailedToLoad(AdapterStatus.ERROR);
        }
    }

    @Override
    public void recordImpression(View view) {
        trackImpression();
    }

    @Override
    public void onClick(View v) {
        handleClick();
    }

    @Override
    public void registerViewForImpression(View view) {
        // Impression options are read from the ad unit storage each time a view is registered, and
        // this controller becomes the tracker's listener.
        this.impressionTrackerManager.add(view, this, this.adUnitStorage.getImpressionOptions(), this.visibilityChecker);
    }

    @Override
    public void registerViewsForClick(Collection<View> views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void registerAdChoiceViewForClick(View view) {
        AdChoice adChoice = this.nativeAdData.getAdChoice();
        if (adChoice != null) {
            // With no AdChoice in the data, the view's existing click listener is left as it is.
            view.setOnClickListener(new OpenUrlClickListener(adChoice.getClickUrl()));
        }
    }

    @Override
    public void unregisterViews() {
        // Only impression tracking is cleared here; click listeners already set on views stay in
        // place.
        this.impressionTrackerManager.clear();
    }

    public void trackImpression() {
        if (!this.destroyed) {
            this.mediationListener.onBannerShow(this.callbacks.impressionUrls);
        }
    }

    public void handleClick() {
        if (!this.destroyed) {
            // A click reports both the click URLs and the impression URLs, and then opens the
            // destination with the stored context.
            this.mediationListener.onBannerClicked(this.callbacks.clickUrls, this.callbacks.impressionUrls);
            this.nativeAdData.openDestinationUrl(this.context);
        }
    }

    @Override
    public NativeAssets getNativeAssets() {
        // The ad data itself serves as the NativeAssets; until a load succeeds, this is the data
        // the controller was built with.
        return this.nativeAdData;
    }

    @Override
    public Latency getLatency() {
        // A new Latency is built from the shared builder on each call, so it reflects the CDN
        // measurement recorded so far.
        return this.latency.build();
    }
}
