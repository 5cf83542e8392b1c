/*
 * Video ad that loads through the base ad's mediation flow and forwards its events to a
 * replaceable VideoAdCallback. When the base asks for an adapter, createMediationAdapter pairs a
 * new VideoAdListener with a VideoAdapterFactory and hands that factory to the mediation command.
 * The factory has three build paths: a client network adapter from VideoMediationRegistry, a
 * server-fetched adapter, or an adapter that plays the command's VAST directly. The listener
 * relays adapter events back through the base class and reports video completion at most once per
 * loaded banner, both to the callback on the UI handler and to the server. The closeButtonEnabled
 * flag fixed at construction is passed to every adapter the factory builds.
 */
package unnamed;

import android.app.Activity;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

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
import com.belbelix.sdk.network.GetAdCall;
import com.belbelix.sdk.network.GetAdLoadable;
import com.belbelix.sdk.network.VideoReportApiRequest;
import com.belbelix.sdk.network.http.HttpClient;
import com.belbelix.sdk.user.UserDataStorage;
import com.belbelix.sdk.video.VideoAd;
import com.belbelix.sdk.video.adapters.ServerAdVideoMediationAdapter;
import com.belbelix.sdk.video.listeners.VideoAdCallback;
import com.belbelix.sdk.video.mediation.VideoMediationAdapter;
import com.belbelix.sdk.video.mediation.VideoMediationListener;

public class VideoAdImpl extends BaseAd implements VideoAd {
    /**
     * Fixed for the ad's life; VideoAdValidator compares it against the requested setting before
     * an existing ad is reused.
     */
    private final boolean closeButtonEnabled;

    /**
     * Not final so setCallback can replace it; it may be null, and every notify method checks for
     * that before use.
     */
    private VideoAdCallback callback;

    public VideoAdImpl(Activity activity,
            String adUnitId,
            boolean closeButtonEnabled,
            VideoAdCallback callback) {
        // Video ads always use the interstitial banner size, the networks available at
        // construction time, and the storage instance keyed by this ad unit and the VIDEO type.
        super(activity, adUnitId, AdType.VIDEO, BannerSize.BANNER_SIZE_INTERSTITIAL,
                VideoMediationRegistry.getAvailableNetworks(),
                AdUnitStorage.getInstance(adUnitId, AdType.VIDEO));
        this.closeButtonEnabled = closeButtonEnabled;
        this.callback = callback;
    }

    @Override
    protected MediationAdapter buildMediationAdapter(MediationCommand mediationCommand)
            throws InvalidConfigurationException {
        return createMediationAdapter(mediationCommand);
    }

    @Override
    public void onActivityResumed() {
        // A click leaves the ad in CLICK state; returning to the activity resets it to INITIAL
        // before the base resume handling runs, so the base handles the resume from INITIAL rather
        // than CLICK.
        if (adState == AdState.CLICK) {
            setAdState(AdState.INITIAL);
        }
        super.onActivityResumed();
    }

    @Override
    public void reloadAd() {
        // Reloading has no separate path; it repeats a normal load.
        loadAd();
    }

    @Override
    public void setCallback(VideoAdCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean isCloseButtonEnabled() {
        return closeButtonEnabled;
    }

    @Override
    public void showAd() {
        // Unless isReady holds, showing only logs the current state; a ready ad with a null
        // adapter does nothing. The cast relies on buildMediationAdapter here returning only
        // VideoMediationAdapter instances.
        if (isReady()) {
            if (adapter != null) {
                ((VideoMediationAdapter) adapter).showAd();
            }
        } else {
            Logger.info("Can't show ad ID: " + adUnitId + ". Cause it's not ready. State is " + adState);
        }
    }

    protected VideoMediationAdapter createMediationAdapter(MediationCommand mediationCommand)
            throws InvalidConfigurationException {
        // A new listener per mediation command keeps the completed flag and the reported command
        // tied to that attempt; the command receives the factory and builds its adapter through
        // it.
        VideoMediationListener listener = new VideoAdListener(mediationCommand);
        return mediationCommand.buildMediationAdapter(new VideoAdapterFactory(listener));
    }

    @Override
    protected void notifyOnAdLoaded() {
        // Each notify method is a no-op while no callback is set.
        if (callback != null) {
            callback.onAdLoaded(this);
        }
    }

    @Override
    protected void notifyOnAdFailed(ResponseStatus responseStatus) {
        if (callback != null) {
            callback.onAdFailed(this, responseStatus);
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

    /**
     * Private because only VideoAdListener calls it, and only through the UI handler after a first
     * completion.
     */
    private void notifyOnAdCompleted() {
        if (callback != null) {
            callback.onAdCompleted(this);
        }
    }

    @VisibleForTesting
    class VideoAdapterFactory extends MediationAdapterFactory {
        private final Activity activity;
        private final VideoMediationListener listener;

        @VisibleForTesting
        VideoAdapterFactory(VideoMediationListener listener) {
            this.listener = listener;
            // Adapters need an Activity, so the ad's context is cast; VideoAdImpl's constructor
            // takes an Activity and passes it to the base as the context.
            this.activity = (Activity) VideoAdImpl.this.context;
        }

        @Override
        public MediationAdapter build(GetClientAdCommand getClientAdCommand)
                throws InvalidConfigurationException {
            return createClientAdapter(getClientAdCommand);
        }

        @Override
        public MediationAdapter build(GetServerAdCommand getServerAdCommand)
                throws InvalidConfigurationException {
            return createServerAdapter(getServerAdCommand);
        }

        @Override
        public MediationAdapter build(ShowAdCommand showAdCommand)
                throws InvalidConfigurationException {
            return createShowAdapter(showAdCommand);
        }

        public VideoMediationAdapter createClientAdapter(GetClientAdCommand getClientAdCommand)
                throws InvalidConfigurationException {
            // Client-side networks receive the stored user profile, the interstitial size, the
            // device location and the command's network settings as server parameters.
            AdRequestData requestData = new AdRequestData.Builder()
                    .setUserProfile(UserDataStorage.getInstance().getUserData())
                    .setBannerSize(BannerSize.BANNER_SIZE_INTERSTITIAL)
                    .setLocation(DeviceUtils.getLocation(activity.getApplicationContext()))
                    .setServerParameters(getClientAdCommand.getAdNetworkSettings())
                    .build();

            // The registry throws InvalidConfigurationException when the network is unknown,
            // unavailable or its builder cannot be created, and that propagates out of build.
            return VideoMediationRegistry.createVideoAdapter(
                    getClientAdCommand.getAdNetworkId(),
                    activity,
                    requestData,
                    closeButtonEnabled,
                    listener,
                    MediationLogger.LOGGER);
        }

        public VideoMediationAdapter createShowAdapter(ShowAdCommand showAdCommand)
                throws InvalidConfigurationException {
            // Plays the VAST carried by the command directly and passes the command's callbacks
            // along to the adapter.
            return new VideoAdAdapter(
                    activity,
                    showAdCommand.getVast(),
                    closeButtonEnabled,
                    listener,
                    showAdCommand.getCallbacks());
        }

        public VideoMediationAdapter createServerAdapter(GetServerAdCommand getServerAdCommand)
                throws InvalidConfigurationException {
            String requestData = getServerAdCommand.getRequestData();
            String mediationToken = getServerAdCommand.getMediationToken();

            // Both request data and mediation token must be non-empty, with null counting as
            // empty; for example a present token with request data "" goes to the throw.
            if (!TextUtils.isEmpty(requestData) && !TextUtils.isEmpty(mediationToken)) {
                // The call reuses this ad's unit id and storage with the currently available
                // networks, and is wrapped in a loadable handed to the server adapter.
                final GetAdCall getAdCall = new GetAdCall(
                        VideoAdImpl.this.adUnitId,
                        VideoMediationRegistry.getAvailableNetworks(),
                        AdType.VIDEO,
                        BannerSize.BANNER_SIZE_INTERSTITIAL,
                        mediationToken,
                        requestData,
                        VideoAdImpl.this.adUnitStorage,
                        new HttpClient());

                final GetAdLoadable getAdLoadable = new GetAdLoadable(activity, getAdCall);

                return new ServerAdVideoMediationAdapter(
                        activity,
                        getServerAdCommand,
                        closeButtonEnabled,
                        getAdLoadable,
                        listener);
            } else {
                throw new InvalidConfigurationException("Not all mandatory parameters are present");
            }
        }
    }

    @VisibleForTesting
    class VideoAdListener
            extends BaseMediationAdapterListener<VideoMediationAdapter, VideoAdImpl>
            implements VideoMediationListener {
        // Set once completion has been reported for the current banner, reset on each new load
        private boolean completed;

        @VisibleForTesting
        VideoAdListener(MediationCommand mediationCommand) {
            super(VideoAdImpl.this, mediationCommand);
        }

        @Override
        protected void onBannerLoaded(MediationCommand mediationCommand) {
            // Runs the base handling first, then clears the flag so a newly loaded banner can
            // report completion again.
            super.onBannerLoaded(mediationCommand);
            completed = false;
        }

        @Override
        public final void onVideoComplete() {
            // Completion is dropped when the base listener treats the stored command as unknown.
            if (!isUnknownMediationCommand(mediationCommand)) {
                reportCompletion(mediationCommand);
            }
        }

        final void reportCompletion(MediationCommand mediationCommand) {
            // Repeat calls for the same banner are no-ops, so the callback and the server report
            // each fire once per load.
            if (!completed) {
                // Set before anything else so a second call during this one also sees the
                // completion as done.
                completed = true;
                Logger.info(String.format("Ad video from [%s] network is completed",
                        mediationCommand.getAdNetworkId()));

                String mediationToken = mediationCommand.getMediationToken();
                Logger.debug("With token: " + mediationToken);

                // The callback is posted to the UI handler rather than called directly, so it runs
                // on that handler's thread, not the thread reporting completion.
                VideoAdImpl.UI_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        VideoAdImpl.this.notifyOnAdCompleted();
                    }
                });

                // Independently of the callback, a report with the ad unit, available networks,
                // VIDEO type, network id and token is posted using the application context.
                new VideoReportApiRequest()
                        .withAdUnitId(VideoAdImpl.this.adUnitId)
                        .withAvailableAdapters(VideoMediationRegistry.getAvailableNetworks())
                        .withBannerType(AdType.VIDEO)
                        .withAdNetworkId(mediationCommand.getAdNetworkId())
                        .withMediationToken(mediationCommand.getMediationToken())
                        .post(VideoAdImpl.this.context.getApplicationContext());
            }
        }
    }
}
