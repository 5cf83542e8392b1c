/* Part of the belbelix ad SDK's stand-in: the adapter of a server-side command: getAd, then the adapter for the creative. */
package com.belbelix.sdk.adapters;

import android.content.Context;

import com.belbelix.sdk.base.GetServerAdCommand;
import com.belbelix.sdk.base.ShowAdCommand;
import com.belbelix.sdk.mediation.AdapterStatus;
import com.belbelix.sdk.mediation.InvalidConfigurationException;
import com.belbelix.sdk.mediation.MediationAdapter;
import com.belbelix.sdk.mediation.MediationListener;
import com.belbelix.sdk.network.GetAdLoadable;
import com.belbelix.sdk.network.Loader;

import java.io.IOException;

public abstract class ServerAdMediationAdapter implements MediationAdapter {

    protected final Context context;
    protected final MediationListener mediationListener;
    protected MediationAdapter adapter;
    protected boolean isDestroyed;
    private final GetAdLoadable loadable;

    public ServerAdMediationAdapter(Context context, GetServerAdCommand command, GetAdLoadable loadable, MediationListener listener) {
        this.context = context;
        this.loadable = loadable;
        this.mediationListener = listener;
    }

    protected abstract MediationAdapter initBelbelixAdapter(ShowAdCommand command) throws InvalidConfigurationException;

    /** Gets the creative from the ad server (getAd), then loads it with the adapter for it. */
    @Override
    public void loadAd() {
        if (isDestroyed) {
            return;
        }
        mediationListener.onStartLoad();
        Loader.start(loadable, new Loader.Callback() {
            @Override
            public void onLoadCompleted(Loader.Loadable loaded) {
                ShowAdCommand command = loadable.getCommand();
                if (isDestroyed) {
                    return;
                }
                try {
                    if (command == null) {
                        throw new InvalidConfigurationException("No creative in the getAd answer");
                    }
                    adapter = initBelbelixAdapter(command);
                    adapter.loadAd();
                } catch (InvalidConfigurationException e) {
                    mediationListener.onFailedToLoad(AdapterStatus.ERROR);
                }
            }

            @Override
            public void onLoadError(Loader.Loadable loaded, IOException error) {
                if (!isDestroyed) {
                    mediationListener.onFailedToLoad(AdapterStatus.ERROR);
                }
            }
        });
    }

    @Override
    public void interruptLoadAd() {
        invalidateAd();
        mediationListener.onFailedToLoad(AdapterStatus.ERROR);
    }

    @Override
    public void invalidateAd() {
        isDestroyed = true;
        loadable.cancelLoad();
        if (adapter != null) {
            adapter.invalidateAd();
        }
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

    @Override
    public void onActivityDestroyed() {
        if (adapter != null) {
            adapter.onActivityDestroyed();
        }
    }
}
