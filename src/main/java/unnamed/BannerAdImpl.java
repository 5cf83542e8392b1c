/*
 * Banner ad that ties the base ad load cycle to an auto refresh controller and a view visibility
 * tracker. A load success records the server refresh interval. When the ad loads, the impression
 * is registered at once if the container is visible; otherwise a tracker waits for visibility.
 * Registering an impression or failing arms the refresh controller, whose timer calls onRefresh
 * and so reloadAd. The inner factory builds client, server-driven or HTML-show adapters, which
 * report back through a BannerListener created for each command.
 */
package unnamed;

import android.app.Activity;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.belbelix.sdk.banner.BannerAd;
import com.belbelix.sdk.banner.listeners.BannerAdCallback;
import com.belbelix.sdk.banner.mediation.BannerMediationAdapter;
import com.belbelix.sdk.banner.mediation.BannerMediationListener;
import com.belbelix.sdk.base.AdState;
import com.belbelix.sdk.base.AdUnitStorage;
import com.belbelix.sdk.base.BaseAd;
import com.belbelix.sdk.base.BaseMediationAdapterListener;
import com.belbelix.sdk.base.GetClientAdCommand;
import com.belbelix.sdk.base.GetServerAdCommand;
import com.belbelix.sdk.base.MediationCommand;
import com.belbelix.sdk.base.ShowAdCommand;
import com.belbelix.sdk.consts.AdType;
import com.belbelix.sdk.device.DeviceUtils;
import com.belbelix.sdk.logger.Logger;
import com.belbelix.sdk.mediation.AdRequestData;
import com.belbelix.sdk.mediation.BannerSize;
import com.belbelix.sdk.mediation.InvalidConfigurationException;
import com.belbelix.sdk.mediation.MediationAdapter;
import com.belbelix.sdk.mediation.MediationAdapterFactory;
import com.belbelix.sdk.mediation.MediationLogger;
import com.belbelix.sdk.mediation.ResponseStatus;
import com.belbelix.sdk.mediation.ViewVisibilityTracker;
import com.belbelix.sdk.mediation.VisibilityChecker;
import com.belbelix.sdk.mediation.VisibilityOptions;
import com.belbelix.sdk.network.GetAdCall;
import com.belbelix.sdk.network.GetAdLoadable;
import com.belbelix.sdk.network.http.HttpClient;
import com.belbelix.sdk.network.parsers.MediationResponse;
import com.belbelix.sdk.user.UserDataStorage;

public class BannerAdImpl extends BaseAd implements BannerAd, ViewVisibilityTracker.Listener,
        AutoRefreshController.RefreshListener {

    private BannerAdCallback callback;
    /**
     * Container the adapters render into, and also the view whose visibility decides when the
     * impression is registered.
     */
    private final ViewGroup containerView;

    private final AutoRefreshController refreshController;
    private final VisibilityChecker visibilityChecker;

    /**
     * Set only when a load finds the container not yet visible; released on the next load result,
     * failure, open, click, close or activity destroy.
     */
    @VisibleForTesting
    ViewVisibilityTracker visibilityTracker;

    public BannerAdImpl(Activity activity, ViewGroup container, String adUnitId, BannerSize bannerSize,
                        AutoRefreshController refreshController, VisibilityChecker visibilityChecker,
                        AdUnitStorage adUnitStorage) {
        super(activity, adUnitId, AdType.BANNER, bannerSize, MediationAdapters.getAvailableNetworks(),
                adUnitStorage);

        this.containerView = container;

        this.refreshController = refreshController;
        this.visibilityChecker = visibilityChecker;

        // Registers this banner so that the controller's refresh task calls onRefresh.
        refreshController.setListener(this);
    }

    @Override
    protected MediationAdapter buildMediationAdapter(MediationCommand mediationCommand)
            throws InvalidConfigurationException {
        return createMediationAdapter(mediationCommand);
    }

    @Override
    public void onActivityResumed() {
        super.onActivityResumed();
        // On return from a click, the interval is reset to 0, which the controller maps to its
        // 30-second default until the next load success sets a new value, and a new ad is loaded
        // right away.
        if (adState == AdState.CLICK) {
            refreshController.setRefreshIntervalMillis(0);
            reloadAd();
        }
        // Clears the paused flag so the controller re-evaluates scheduling.
        refreshController.resume();
        if (visibilityTracker != null) {
            visibilityTracker.resume();
        }
    }

    @Override
    public void onActivityPaused() {
        super.onActivityPaused();
        refreshController.pause();
        if (visibilityTracker != null) {
            // Only stops the tracker so that resume can restart it; destroy releases it instead.
            visibilityTracker.stop();
        }
    }

    @Override
    public void onActivityDestroyed() {
        super.onActivityDestroyed();
        refreshController.pause();
        destroyVisibilityTracker();
    }

    @Override
    public boolean isAutoRefreshEnabled() {
        return refreshController.isAutoRefreshEnabled();
    }

    @Override
    public void setAutoRefreshEnabled(boolean enabled) {
        refreshController.setAutoRefreshEnabled(enabled);
        Logger.debug("Auto refresh for banner set to " + enabled);
    }

    @Override
    public BannerAdCallback getCallback() {
        return callback;
    }

    @Override
    public void setCallback(final BannerAdCallback callback) {
        this.callback = callback;
    }

    @Override
    public ViewGroup getContainerView() {
        return containerView;
    }

    @Override
    public BannerSize getBannerSize() {
        return bannerSize;
    }

    @Override
    protected void loadMediationSuccess(MediationResponse mediationResponse) {
        // The server value is in seconds, e.g. 45 becomes 45000 ms, and it is stored before the
        // base class continues with the response.
        refreshController.setRefreshIntervalMillis(mediationResponse.getRefreshInterval() * 1000);
        super.loadMediationSuccess(mediationResponse);
    }

    protected BannerMediationAdapter createMediationAdapter(MediationCommand mediationCommand)
            throws InvalidConfigurationException {
        // A new listener per command, so the built adapter's callbacks are bound to that command
        // through BaseMediationAdapterListener.
        final BannerListener bannerListener = new BannerListener(mediationCommand);
        // The command calls the factory's build overload that matches its own type, which picks
        // the client, server or show adapter.
        return mediationCommand
                .buildMediationAdapter(new BannerAdapterFactory(bannerListener));
    }

    @Override
    protected void notifyOnAdLoaded() {
        // Any tracker from a previous load is released before deciding how this load registers its
        // impression.
        destroyVisibilityTracker();
        VisibilityOptions options = adUnitStorage.getImpressionOptions();
        // If the container is visible now, the impression is registered immediately; otherwise the
        // tracker's onViewVisible does it later.
        if (visibilityChecker.isVisible(containerView, options)) {
            tryRegisterImpression();
        } else {
            visibilityTracker = createVisibilityTracker(options);
            if (visibilityTracker != null) {
                visibilityTracker.setListener(this);
            } else {
                // Without a tracker the impression could never be recorded, so the load is
                // reported as an error and onAdLoaded is not sent.
                notifyOnAdFailed(ResponseStatus.ERROR);
                return;
            }
        }

        if (callback != null) {
            callback.onAdLoaded(this);
        }
    }

    @VisibleForTesting
    ViewVisibilityTracker createVisibilityTracker(VisibilityOptions options) {
        return ViewVisibilityTracker.from(containerView, options, visibilityChecker);
    }

    @Override
    protected void notifyOnAdFailed(ResponseStatus responseStatus) {
        destroyVisibilityTracker();
        // Arming lets a failed load still lead to a later refresh attempt.
        refreshController.armRefresh();
        if (callback != null) {
            callback.onAdFailed(this, responseStatus);
        }
    }

    @Override
    protected void notifyOnAdOpened() {
        destroyVisibilityTracker();
        // Re-evaluates scheduling with the current flags; no flag is changed here.
        refreshController.updateScheduling();
        if (callback != null) {
            callback.onAdOpened(this);
        }
    }

    @Override
    protected void notifyOnAdClicked() {
        destroyVisibilityTracker();
        if (callback != null) {
            callback.onAdClicked(this);
        }
    }

    @Override
    protected void notifyOnAdClosed() {
        destroyVisibilityTracker();
        if (callback != null) {
            callback.onAdClosed(this);
        }
    }

    @Override
    public void onRefresh() {
        reloadAd();
    }

    @Override
    public void onViewVisible(View view) {
        tryRegisterImpression();
    }

    @Override
    public void onViewInvisible(View view) {
        // Hiding the banner pauses the refresh countdown until resume() is called.
        refreshController.pause();
    }

    @VisibleForTesting
    void tryRegisterImpression() {
        // Kick off auto refresh
        refreshController.armRefresh();
        // The controller is armed before this check, so the refresh cycle starts even when the
        // impression can't be recorded; recording needs a ready state and a built adapter.
        if (isReady() && adapter != null) {
            ((BannerMediationAdapter) adapter).registerImpression();
        } else {
            Logger.info("Can't show ad ID: " + adUnitId + ". Cause it's not ready. State is " + adState);
        }
    }

    private void destroyVisibilityTracker() {
        if (visibilityTracker != null) {
            visibilityTracker.destroy();
            visibilityTracker = null;
        }
    }

    // Method to expose reloading
    @Override
    public void reloadAd() {
        loadAd();
    }


    /*
     * *************************************
     * Classes
     * *************************************
     */

    @VisibleForTesting
    class BannerAdapterFactory extends MediationAdapterFactory {

        private final Activity activity;

        private final BannerMediationListener listener;

        private BannerAdapterFactory(BannerMediationListener listener) {
            this.listener = listener;
            // The adapters need an Activity, so the context inherited from the enclosing ad is
            // cast; any other context type would throw ClassCastException here.
            this.activity = (Activity) context;
        }

        @Override
        public MediationAdapter build(GetClientAdCommand mediationCommand) throws InvalidConfigurationException {
            return createClientAdapter(mediationCommand);
        }

        @Override
        public MediationAdapter build(GetServerAdCommand mediationCommand) throws InvalidConfigurationException {
            return createServerAdapter(mediationCommand);
        }

        @Override
        public MediationAdapter build(ShowAdCommand mediationCommand) throws InvalidConfigurationException {
            return createShowAdapter(mediationCommand);
        }

        public BannerMediationAdapter createClientAdapter(GetClientAdCommand command) throws InvalidConfigurationException {
            String adNetworkId = command.getAdNetworkId();

            // A client-side request carries the user profile, banner size, device location and the
            // network's server parameters.
            AdRequestData requestData = new AdRequestData.Builder()
                    .setUserProfile(UserDataStorage.getInstance().getUserData())
                    .setBannerSize(bannerSize)
                    .setLocation(DeviceUtils.getLocation(context.getApplicationContext()))
                    .setServerParameters(command.getAdNetworkSettings())
                    .build();
            // Throws InvalidConfigurationException when the network has no registered config, is
            // unavailable, or lacks a banner builder.
            return MediationAdapters.createBannerAdapter(adNetworkId,
                    activity,
                    containerView,
                    requestData,
                    listener,
                    MediationLogger.LOGGER);
        }

        public BannerMediationAdapter createShowAdapter(ShowAdCommand command) throws InvalidConfigurationException {
            // Show commands carry ready-made HTML, which an MRAID adapter renders together with
            // the command's callbacks.
            return new MraidBannerAdapter(activity,
                    containerView,
                    command.getHtml(),
                    command.getCallbacks(),
                    listener);
        }

        public BannerMediationAdapter createServerAdapter(GetServerAdCommand command) throws InvalidConfigurationException {
            String requestData = command.getRequestData();
            String mediationToken = command.getMediationToken();
            // Both the request data and the mediation token are required for the follow-up ad
            // call.
            if (TextUtils.isEmpty(requestData) || TextUtils.isEmpty(mediationToken)) {
                throw new InvalidConfigurationException("Not all mandatory parameters are present");
            }
            // Builds a server ad call for the same unit, networks and size, wrapped in a loadable
            // that the server adapter drives.
            GetAdCall adCall = new GetAdCall(adUnitId,
                    MediationAdapters.getAvailableNetworks(),
                    AdType.BANNER,
                    bannerSize,
                    mediationToken,
                    requestData,
                    adUnitStorage,
                    new HttpClient());
            GetAdLoadable loadable = new GetAdLoadable(activity, adCall);
            return new BannerServerAdapter(activity,
                    containerView,
                    command,
                    loadable,
                    listener);
        }
    }

    /**
     * Adds no behaviour of its own; everything comes from BaseMediationAdapterListener bound to
     * this banner and its command.
     */
    final class BannerListener extends BaseMediationAdapterListener<BannerMediationAdapter, BannerAdImpl>
            implements BannerMediationListener {

        private BannerListener(MediationCommand mediationCommand) {
            super(BannerAdImpl.this, mediationCommand);
        }
    }

}
