/*
 * A native ad built on BaseAd with type NATIVE, interstitial banner size and the given
 * AdUnitStorage. When BaseAd asks for a mediation adapter, one is built through the
 * MediationCommand from a NativeAdAdapterFactory. That factory carries this ad's context, unit id,
 * resource loader options, storage and a NativeAdMediationListener bound to this ad. The
 * view-registration calls cast the current adapter to NativeAdMediationAdapter and forward to it,
 * or log adState when there is no adapter. BaseAd's notify hooks are turned into
 * NativeAssetsAdCallback calls, and the load hook takes its assets from the adapter.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.VisibleForTesting;
import android.view.View;

import com.belbelix.sdk.base.AdUnitStorage;
import com.belbelix.sdk.base.BaseAd;
import com.belbelix.sdk.base.BaseMediationAdapterListener;
import com.belbelix.sdk.base.MediationCommand;
import com.belbelix.sdk.consts.AdType;
import com.belbelix.sdk.logger.Logger;
import com.belbelix.sdk.mediation.BannerSize;
import com.belbelix.sdk.mediation.InvalidConfigurationException;
import com.belbelix.sdk.mediation.MediationAdapter;
import com.belbelix.sdk.mediation.ResponseStatus;
import com.belbelix.sdk.nativeassets.NativeAssetsAd;
import com.belbelix.sdk.nativeassets.NativeAssetsConfig;
import com.belbelix.sdk.nativeassets.listeners.NativeAssetsAdCallback;
import com.belbelix.sdk.nativeassets.model.NativeAssets;

import java.util.Collection;
import java.util.Collections;

public class NativeAssetsBaseAd extends BaseAd implements NativeAssetsAd {
    /**
     * Fixed at construction; NativeAssetsAdValidator compares it to decide whether a pooled ad
     * matches a request.
     */
    private final NativeAssetsConfig config;
    /**
     * The only receiver of the notify hooks; while it is null, every event is dropped.
     */
    private NativeAssetsAdCallback callback;

    /**
     * An inner class, so the BaseMediationAdapterListener superclass receives this ad and the
     * command. It adds no behaviour of its own and only adapts the type to NativeAdListener.
     */
    @VisibleForTesting
    final class NativeAdMediationListener extends BaseMediationAdapterListener<NativeAdMediationAdapter, NativeAssetsBaseAd> implements NativeAdListener {
        private NativeAdMediationListener(MediationCommand command) {
            super(NativeAssetsBaseAd.this, command);
        }
    }

    @Override
    protected MediationAdapter buildMediationAdapter(MediationCommand command) throws InvalidConfigurationException {
        return createMediationAdapter(command);
    }

    public NativeAssetsBaseAd(Context context, String adUnitId, NativeAssetsConfig config, AdUnitStorage adUnitStorage) {
        // Native ads pass BannerSize.BANNER_SIZE_INTERSTITIAL and an empty set to BaseAd.
        super(context, adUnitId, AdType.NATIVE, BannerSize.BANNER_SIZE_INTERSTITIAL, Collections.emptySet(), adUnitStorage);
        this.config = config;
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
        return this.config;
    }

    @Override
    public void registerViewForImpression(View view) {
        // With no adapter, the call is dropped and an error is logged with the current adState;
        // the same check guards the three methods below.
        if (this.adapter != null) {
            ((NativeAdMediationAdapter) this.adapter).registerViewForImpression(view);
        } else {
            Logger.error("Can't registerViewForImpression(). Cause it's not ready. State is " + this.adState);
        }
    }

    @Override
    public void registerViewsForClick(Collection<View> views) {
        if (this.adapter != null) {
            ((NativeAdMediationAdapter) this.adapter).registerViewsForClick(views);
        } else {
            Logger.error("Can't registerViewsForClick(). Cause it's not ready. State is " + this.adState);
        }
    }

    @Override
    public void registerAdChoiceViewForClick(View view) {
        if (this.adapter != null) {
            ((NativeAdMediationAdapter) this.adapter).registerAdChoiceViewForClick(view);
        } else {
            Logger.error("Can't registerAdChoiceViewForClick(). Cause it's not ready. State is " + this.adState);
        }
    }

    @Override
    public void unregisterViews() {
        if (this.adapter != null) {
            ((NativeAdMediationAdapter) this.adapter).unregisterViews();
        } else {
            Logger.error("Can't unregisterViews(). Cause it's not ready. State is " + this.adState);
        }
    }

    @Override
    public void destroy() {
        // Delegates entirely to BaseAd; callers such as NativeAssetsAdWrapper clear the callback
        // separately.
        super.destroy();
    }

    protected NativeAdMediationAdapter createMediationAdapter(MediationCommand command) throws InvalidConfigurationException {
        NativeAdMediationListener listener = new NativeAdMediationListener(command);
        // A new listener is created for each command, so each adapter reports through a listener
        // tied to the command that built it.
        return command.buildMediationAdapter(new NativeAdAdapterFactory(this.context, this.adUnitId, this.config.resourceLoaderOptions, this.adUnitStorage, listener));
    }

    @Override
    protected void notifyOnAdLoaded() {
        if (this.callback != null) {
            // Without an adapter, or with null assets, a reported load is turned into onAdFailed
            // with ResponseStatus.ERROR instead of onAdLoaded.
            NativeAssets nativeAssets = this.adapter != null ? ((NativeAdMediationAdapter) this.adapter).getNativeAssets() : null;
            if (nativeAssets != null) {
                this.callback.onAdLoaded(this, nativeAssets);
                return;
            }
            Logger.error("Failed to load ");
            this.callback.onAdFailed(this, ResponseStatus.ERROR);
        }
    }

    @Override
    protected void notifyOnAdFailed(ResponseStatus status) {
        if (this.callback != null) {
            this.callback.onAdFailed(this, status);
        }
    }

    @Override
    protected void notifyOnAdOpened() {
        if (this.callback != null) {
            this.callback.onAdOpened(this);
        }
    }

    @Override
    protected void notifyOnAdClicked() {
        if (this.callback != null) {
            this.callback.onAdClicked(this);
        }
    }

    /**
     * Close events are not passed to the callback.
     */
    @Override
    protected void notifyOnAdClosed() {
    }

    @Override
    @Deprecated
    public void reloadAd() {
        // Calling this only logs an error; nothing is reloaded.
        Logger.error("`reloadAd()` call is deprecated. Please use `NativeAssetsAdPool.load()` method instead");
    }
}
