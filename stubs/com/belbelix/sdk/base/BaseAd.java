/* Part of the belbelix ad SDK's stand-in: the base of every ad: the mediation waterfall and the ad's state. */
package com.belbelix.sdk.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belbelix.sdk.consts.AdType;
import com.belbelix.sdk.logger.Logger;
import com.belbelix.sdk.mediation.AdapterStatus;
import com.belbelix.sdk.mediation.BannerSize;
import com.belbelix.sdk.mediation.InvalidConfigurationException;
import com.belbelix.sdk.mediation.MediationAdapter;
import com.belbelix.sdk.mediation.ResponseStatus;
import com.belbelix.sdk.network.Loader;
import com.belbelix.sdk.network.MediationCall;
import com.belbelix.sdk.network.Request;
import com.belbelix.sdk.network.http.HttpClient;
import com.belbelix.sdk.network.parsers.MediationResponse;

import java.io.IOException;
import java.util.List;
import java.util.Set;

import unnamed.ClientAdRequest;
import unnamed.MediationLoadable;

public abstract class BaseAd implements Ad, ActivityResumedCallback, ActivityPausedCallback {

    public static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    protected final Context context;
    protected final String adUnitId;
    protected final BannerSize bannerSize;
    protected final AdUnitStorage adUnitStorage;
    protected AdState adState = AdState.INITIAL;
    protected MediationAdapter adapter;
    protected final AdType adType;
    protected final Set<String> availableNetworks;
    private List<MediationCommand> commands;
    private int nextCommand;
    MediationCommand currentCommand;
    private MediationLoadable loading;
    private boolean destroyed;

    public BaseAd(Context context, String adUnitId, AdType adType, BannerSize bannerSize, Set<String> availableNetworks,
                  AdUnitStorage adUnitStorage) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.adType = adType;
        this.bannerSize = bannerSize;
        this.availableNetworks = availableNetworks;
        this.adUnitStorage = adUnitStorage;
    }

    protected abstract MediationAdapter buildMediationAdapter(MediationCommand command) throws InvalidConfigurationException;

    protected abstract void notifyOnAdLoaded();

    protected abstract void notifyOnAdFailed(ResponseStatus status);

    protected abstract void notifyOnAdOpened();

    protected abstract void notifyOnAdClicked();

    protected abstract void notifyOnAdClosed();

    /** Asks the ad server for its waterfall (handshake first when needed), then tries its commands in order. */
    public void loadAd() {
        if (destroyed) {
            return;
        }
        invalidateAdapter();
        setAdState(AdState.LOADING);
        if (loading != null) {
            loading.cancelLoad();
        }
        final MediationLoadable loadable = new MediationLoadable(context,
                new MediationCall(adUnitId, availableNetworks, adType, bannerSize, adUnitStorage, new HttpClient()));
        loading = loadable;
        Loader.start(loadable, new Loader.Callback() {
            @Override
            public void onLoadCompleted(Loader.Loadable loaded) {
                loading = null;
                MediationResponse response = loadable.getResponse();
                if (response == null || response.getStatus() != ResponseStatus.OK) {
                    fail(ResponseStatus.EMPTY);
                } else {
                    loadMediationSuccess(response);
                }
            }

            @Override
            public void onLoadError(Loader.Loadable loaded, IOException error) {
                loading = null;
                Logger.error("Mediation failed for " + adUnitId, error);
                fail(ResponseStatus.ERROR);
            }
        });
    }

    protected void loadMediationSuccess(MediationResponse response) {
        commands = response.getCommands();
        nextCommand = 0;
        tryNextCommand();
    }

    /** Loads the next command of the waterfall that can be served (a client network that is missing is reported); fails when none is left. */
    void tryNextCommand() {
        invalidateAdapter();
        while (commands != null && nextCommand < commands.size() && !destroyed) {
            MediationCommand command = commands.get(nextCommand++);
            try {
                currentCommand = command;
                adapter = buildMediationAdapter(command);
                adapter.loadAd();
                return;
            } catch (InvalidConfigurationException e) {
                Logger.warn("Skipping command of " + command.getAdNetworkId() + ": " + e.getMessage());
                adapter = null;
                if (command instanceof GetClientAdCommand) {
                    BaseMediationAdapterListener.report(context, Request.of(new ClientAdRequest(adUnitId, availableNetworks, adType,
                            command.getMediationToken(), command.getAdNetworkId(), AdapterStatus.ERROR, null, new HttpClient())));
                }
            }
        }
        currentCommand = null;
        fail(ResponseStatus.EMPTY);
    }

    private void fail(ResponseStatus status) {
        setAdState(AdState.FAILED);
        notifyOnAdFailed(status);
    }

    private void invalidateAdapter() {
        if (adapter != null) {
            adapter.invalidateAd();
            adapter = null;
        }
    }

    protected void setAdState(AdState state) {
        adState = state;
    }

    @Override
    public boolean isReady() {
        return adState == AdState.READY || adState == AdState.SHOWN;
    }

    @Override
    public void onActivityResumed() {
        if (adapter != null) {
            adapter.onActivityResumed();
        }
    }

    @Override
    public void onActivityPaused() {
        if (adapter != null) {
            adapter.onActivityPaused();
        }
    }

    public void onActivityDestroyed() {
        if (adapter != null) {
            adapter.onActivityDestroyed();
        }
        destroy();
    }

    public void destroy() {
        destroyed = true;
        if (loading != null) {
            loading.cancelLoad();
        }
        invalidateAdapter();
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public Context getContext() {
        return context;
    }
}
