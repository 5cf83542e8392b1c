/* Part of the belbelix ad SDK's stand-in: the native ad: the mediation waterfall with the SDK's native adapters, rendered into a NativeAdView. */
package com.belbelix.sdk.nativead;

import android.content.Context;
import android.text.TextUtils;
import android.util.Printer;

import com.belbelix.sdk.base.AdUnitStorage;
import com.belbelix.sdk.base.BaseMediationAdapterListener;
import com.belbelix.sdk.base.GetClientAdCommand;
import com.belbelix.sdk.base.GetServerAdCommand;
import com.belbelix.sdk.base.MediationCommand;
import com.belbelix.sdk.base.ShowAdCommand;
import com.belbelix.sdk.consts.AdType;
import com.belbelix.sdk.mediation.BannerSize;
import com.belbelix.sdk.mediation.InvalidConfigurationException;
import com.belbelix.sdk.mediation.MediationAdapter;
import com.belbelix.sdk.mediation.MediationAdapterFactory;
import com.belbelix.sdk.mediation.MediationLogger;
import com.belbelix.sdk.mediation.ResponseStatus;
import com.belbelix.sdk.mediation.VisibilityChecker;
import com.belbelix.sdk.nativead.listeners.NativeAdCallback;
import com.belbelix.sdk.nativead.mediation.NativeMediationAdapter;
import com.belbelix.sdk.nativead.mediation.NativeMediationListener;
import com.belbelix.sdk.network.GetAdCall;
import com.belbelix.sdk.network.GetAdLoadable;
import com.belbelix.sdk.network.http.HttpClient;

import java.util.Collections;

import unnamed.BelbelixNativeAdapter;
import unnamed.NativeServerAdMediationAdapter;
import unnamed.VideoAdController;

public class NativeAdImpl extends b {

    /** Whether the stream source keeps this ad. */
    boolean cached;
    /** The adapter of the command being served, for the stream source. */
    MediationAdapter adapter;
    private final NativeAdView.Builder viewBuilder;
    private final NativeAdView.Attributes viewAttributes;
    private final VisibilityChecker visibilityChecker;
    private final VideoAdController.VideoCheckListener phasedListener;
    private final boolean videoAllowed;
    private NativeAdCallback callback;

    public NativeAdImpl(Context context, String adUnitId, NativeAdView.Builder viewBuilder, NativeAdView.Attributes viewAttributes,
                        VisibilityChecker visibilityChecker, VideoAdController.VideoCheckListener phasedListener,
                        NativeAdConfig config, boolean dynamicTemplate) {
        super(context, adUnitId, Collections.<String>emptySet(), AdUnitStorage.getInstance(adUnitId, AdType.NATIVE));
        this.viewBuilder = viewBuilder;
        this.viewAttributes = viewAttributes;
        this.visibilityChecker = visibilityChecker;
        this.phasedListener = phasedListener;
        this.videoAllowed = config != null && config.videoAllowed;
    }

    public void loadMediation() {
        loadAd();
    }

    @Override
    public void reloadAd() {
        loadAd();
    }

    @Override
    protected MediationAdapter buildMediationAdapter(MediationCommand command) throws InvalidConfigurationException {
        final Listener listener = new Listener(command);
        adapter = command.buildMediationAdapter(new MediationAdapterFactory() {
            @Override
            public MediationAdapter build(GetClientAdCommand client) throws InvalidConfigurationException {
                throw new InvalidConfigurationException("Not supported in NativeAd");
            }

            @Override
            public MediationAdapter build(GetServerAdCommand server) throws InvalidConfigurationException {
                if (TextUtils.isEmpty(server.getRequestData()) || TextUtils.isEmpty(server.getMediationToken())) {
                    throw new InvalidConfigurationException("Not all mandatory parameters are present");
                }
                GetAdCall call = new GetAdCall(adUnitId, availableNetworks, AdType.NATIVE, BannerSize.BANNER_SIZE_INTERSTITIAL,
                        server.getMediationToken(), server.getRequestData(), adUnitStorage, new HttpClient());
                return new NativeServerAdMediationAdapter(context, server, videoAllowed, new GetAdLoadable(context, call),
                        phasedListener, listener, MediationLogger.LOGGER);
            }

            @Override
            public MediationAdapter build(ShowAdCommand show) throws InvalidConfigurationException {
                return new BelbelixNativeAdapter(context, show.getNativeData(), show.getCallbacks(), videoAllowed, phasedListener,
                        listener, MediationLogger.LOGGER);
            }
        });
        return adapter;
    }

    @Override
    public void renderAdView(NativeAdView view) {
        if (isReady() && adapter instanceof NativeMediationAdapter) {
            ((NativeMediationAdapter) adapter).renderAdView(view, visibilityChecker, adUnitStorage.getImpressionOptions());
        }
    }

    @Override
    public NativeAdView renderAdView() {
        NativeAdView view = (viewBuilder == null ? new NativeAdView.Builder() : viewBuilder).build(context, viewAttributes);
        renderAdView(view);
        return view;
    }

    @Override
    public void setCallback(NativeAdCallback callback) {
        this.callback = callback;
    }

    @Override
    public NativeAdCallback getCallback() {
        return callback;
    }

    @Override
    public NativeAdView.Builder getAdViewBuilder() {
        return viewBuilder;
    }

    @Override
    public NativeAdView.Attributes getAdViewAttributes() {
        return viewAttributes;
    }

    @Override
    public void a(Printer printer, String prefix) {
        dump(printer, prefix);
    }

    public void dump(Printer printer, String prefix) {
        printer.println(prefix + "NativeAdImpl " + id + " state " + adState + " cached " + cached);
    }

    @Override
    protected void notifyOnAdLoaded() {
        if (callback != null) {
            callback.onAdLoaded(this);
        }
    }

    @Override
    protected void notifyOnAdFailed(ResponseStatus status) {
        if (callback != null) {
            callback.onAdFailed(this, status);
        }
    }

    @Override
    protected void notifyOnAdOpened() {
        if (callback != null) {
            callback.onAdOpened(this);
        }
    }

    @Override
    protected void notifyOnAdClicked() {
        if (callback != null) {
            callback.onAdClicked(this);
        }
    }

    @Override
    protected void notifyOnAdClosed() {
        if (callback != null) {
            callback.onAdClosed(this);
        }
    }

    final class Listener extends BaseMediationAdapterListener<NativeMediationAdapter, NativeAdImpl> implements NativeMediationListener {
        Listener(MediationCommand command) {
            super(NativeAdImpl.this, command);
        }

        @Override
        public void onVideoComplete() {
            if (!isUnknownMediationCommand(mediationCommand) && callback != null) {
                callback.onAdCompleted(NativeAdImpl.this);
            }
        }
    }
}
