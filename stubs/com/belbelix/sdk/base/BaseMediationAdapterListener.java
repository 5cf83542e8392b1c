/* Part of the belbelix ad SDK's stand-in: turns an adapter's reports into the ad's state, the ad server's reports and the host's callbacks. */
package com.belbelix.sdk.base;

import android.content.Context;
import android.os.HandlerThread;

import com.belbelix.sdk.mediation.AdapterStatus;
import com.belbelix.sdk.mediation.MediationAdapter;
import com.belbelix.sdk.mediation.MediationListener;
import com.belbelix.sdk.network.Request;
import com.belbelix.sdk.network.http.HttpClient;

import java.util.List;

import unnamed.ImpressionRequest;
import unnamed.NativeAdRequest;
import unnamed.NetworkHandler;
import unnamed.RequestDispatcher;
import unnamed.TrackingRequests;

public abstract class BaseMediationAdapterListener<A extends MediationAdapter, T extends BaseAd> implements MediationListener {

    private static RequestDispatcher dispatcher;

    protected final T ad;
    protected final MediationCommand mediationCommand;

    public BaseMediationAdapterListener(T ad, MediationCommand mediationCommand) {
        this.ad = ad;
        this.mediationCommand = mediationCommand;
    }

    /** Sends an ad server report through the retrying request queue. */
    public static synchronized void report(Context context, Request request) {
        if (dispatcher == null) {
            HandlerThread thread = new HandlerThread("belbelix-reports");
            thread.start();
            dispatcher = new RequestDispatcher(new NetworkHandler(context.getApplicationContext(), thread.getLooper(), new HttpClient()));
        }
        dispatcher.send(0, request);
    }

    protected boolean isUnknownMediationCommand(MediationCommand command) {
        return command != ad.currentCommand;
    }

    @Override
    public void onStartLoad() {
    }

    @Override
    public void onBannerLoaded() {
        if (!isUnknownMediationCommand(mediationCommand)) {
            onBannerLoaded(mediationCommand);
        }
    }

    protected void onBannerLoaded(MediationCommand command) {
        ad.setAdState(AdState.READY);
        ad.notifyOnAdLoaded();
    }

    @Override
    public void onFailedToLoad(AdapterStatus status) {
        if (!isUnknownMediationCommand(mediationCommand)) {
            ad.tryNextCommand();
        }
    }

    /** The impression: reported to the ad server and pinged to the creative's URLs. */
    @Override
    public void onBannerShow(List<String> impressionUrls) {
        if (isUnknownMediationCommand(mediationCommand)) {
            return;
        }
        ad.setAdState(AdState.SHOWN);
        report(ad.getContext(), Request.of(new ImpressionRequest(ad.getAdUnitId(), ad.availableNetworks, ad.adType,
                mediationCommand.getMediationToken(), mediationCommand.getAdNetworkId(), null, new HttpClient())));
        TrackingRequests.send(impressionUrls);
        ad.notifyOnAdOpened();
    }

    /** The click: reported to the ad server and pinged to the creative's URLs. */
    @Override
    public void onBannerClicked(List<String> clickUrls, List<String> impressionUrls) {
        if (isUnknownMediationCommand(mediationCommand)) {
            return;
        }
        ad.setAdState(AdState.CLICK);
        report(ad.getContext(), Request.of(new NativeAdRequest(ad.getAdUnitId(), ad.availableNetworks, ad.adType,
                mediationCommand.getMediationToken(), mediationCommand.getAdNetworkId(), new HttpClient())));
        TrackingRequests.send(clickUrls);
        ad.notifyOnAdClicked();
    }

    @Override
    public void onBannerClose() {
        if (!isUnknownMediationCommand(mediationCommand)) {
            ad.notifyOnAdClosed();
        }
    }
}
