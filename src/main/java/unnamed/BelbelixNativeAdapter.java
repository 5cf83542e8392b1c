/*
 * Adapts one server-delivered native ad to the mediation layer. It loads the ad's image resources,
 * optionally checks and caches a VAST video, renders the ad into a NativeAdView and reports load,
 * show, click, close and video-complete events to the NativeMediationListener. Loading is a
 * callback chain: startLoad, onAllResourceLoaded, phasedListener.onResourcesLoaded, then either an
 * immediate loaded report or the VAST check through setListener, c or a, and onVideoChecked, which
 * starts media caching via setMuted before show reports loaded. Every listener call checks the
 * destroyed flag that invalidateAd sets. renderAdView needs adData from a finished load.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Printer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belbelix.sdk.mediation.AdapterStatus;
import com.belbelix.sdk.mediation.Dumpable;
import com.belbelix.sdk.mediation.ImpressionOptions;
import com.belbelix.sdk.mediation.InvalidConfigurationException;
import com.belbelix.sdk.mediation.Latency;
import com.belbelix.sdk.mediation.Latent;
import com.belbelix.sdk.mediation.MediationLogger;
import com.belbelix.sdk.mediation.ViewImpressionTracker;
import com.belbelix.sdk.mediation.ViewImpressionTrackerManager;
import com.belbelix.sdk.mediation.VisibilityChecker;
import com.belbelix.sdk.nativead.NativeAdView;
import com.belbelix.sdk.nativead.R;
import com.belbelix.sdk.nativead.mediation.NativeAdVastCacheLoader;
import com.belbelix.sdk.nativead.mediation.NativeAdVastLoader;
import com.belbelix.sdk.nativead.mediation.NativeMediationAdapter;
import com.belbelix.sdk.nativead.mediation.NativeMediationListener;
import com.belbelix.sdk.nativead.model.AdData;
import com.belbelix.sdk.nativeassets.mediation.NativeAdResourceLoader;
import com.belbelix.sdk.nativeassets.model.NativeAdData;
import com.belbelix.sdk.network.parsers.Callbacks;
import com.belbelix.sdk.vast.EventManager;
import com.belbelix.sdk.vast.EventSubscriber;
import com.belbelix.sdk.vast.VastMediaLoadingEventSubscriber;
import com.belbelix.sdk.vast.domain.CacheStatus;
import com.belbelix.sdk.vast.domain.VastMediaModel;
import com.belbelix.sdk.vast.domain.VastModel;
import com.belbelix.sdk.vast.widget.NativeVastView;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Implementation of {@link NativeMediationAdapter} for Belbelix SDK
 */
public class BelbelixNativeAdapter implements View.OnClickListener, Dumpable, Latent,
        ViewImpressionTracker.Listener, NativeAdVastLoader.a, NativeMediationAdapter,
        NativeAdResourceLoader.Listener, AdDataCacheListener, VideoAdListener, VideoAdController,
        VideoAdController.VideoCheckListener {

    /**
     * Server data for this ad: its adData feeds the resource loader, and it opens the destination
     * URL when the ad is clicked.
     */
    private final NativeAdData nativeAdData;
    /**
     * Set only by invalidateAd and never reset; every call to the NativeMediationListener first
     * checks that it is false.
     */
    private boolean destroyed;
    /**
     * True once setMuted finds a media model to cache; cleared by setMuted when there is none and
     * by onCacheFailed; isPlaying returns it.
     */
    private boolean videoAvailable;
    /**
     * Fixed at construction; when false, onResourcesLoaded skips the VAST check and renderAdView
     * adds no media view.
     */
    private final boolean videoAllowed;
    /**
     * Null until onAllResourceLoaded; later replaced by the VAST loader result in c and by copies
     * carrying a cache status.
     */
    private AdData adData;
    private final Context context;
    private final NativeMediationListener mediationListener;
    /**
     * Collects the CDN timing taken from startLoad until the resource loader answers; getLatency
     * builds from it.
     */
    @NonNull
    private final Latency.Builder latencyBuilder;
    /**
     * Loads the ad's image resources and answers through onAllResourceLoaded or onFailedToLoad;
     * released by invalidateAd.
     */
    @NonNull
    private final NativeAdResourceLoader resourceLoader;
    /**
     * Started by setMuted to cache the video media; its progress comes back through
     * eventSubscriber.
     */
    private final NativeAdVastCacheLoader vastCacheLoader;
    /**
     * Run by setListener when a VAST tag is present; answers through c or a.
     */
    private final NativeAdVastLoader vastLoader;
    /**
     * Holds the impression trackers added in renderAdView; emptied by clear.
     */
    private final ViewImpressionTrackerManager impressionTrackerManager;
    /**
     * Tracks every media layout created in renderAdView so that clear can release them all.
     */
    private final MediaLayoutListenerManager mediaLayoutListenerManager;
    /**
     * Caching-event subscription created in setMuted; null until then, and unsubscribed in
     * invalidateAd.
     */
    private EventSubscriber eventSubscriber;
    /**
     * Source of the impression and click URLs handed to the listener.
     */
    private final Callbacks callbacks;
    /**
     * Receives the load phases. When none is given it falls back to this adapter, so the default
     * chain runs this class's own onResourcesLoaded and onVideoChecked.
     */
    private final VideoAdController.VideoCheckListener phasedListener;
    private final MediationLogger logger;

    /**
     * Creates the default resource loader, VAST cache loader and latency builder, then delegates
     * to the full constructor.
     */
    public BelbelixNativeAdapter(@NonNull Context context, @NonNull NativeAdData nativeAdData,
            @NonNull Callbacks callbacks, boolean videoAllowed,
            @Nullable VideoAdController.VideoCheckListener phasedListener,
            @NonNull NativeMediationListener mediationListener,
            @NonNull MediationLogger logger)
            throws InvalidConfigurationException {
        this(context, nativeAdData, callbacks, videoAllowed,
                new NativeAdResourceLoader(context),
                new NativeAdVastCacheLoader(context),
                new Latency.Builder(), phasedListener, mediationListener, logger);
    }

    /**
     * Full constructor with injectable loaders. It throws InvalidConfigurationException when
     * nativeAdData is null, before any field is set.
     */
    @VisibleForTesting
    BelbelixNativeAdapter(@NonNull Context context,
            @NonNull NativeAdData nativeAdData,
            @NonNull Callbacks callbacks,
            boolean videoAllowed,
            @NonNull NativeAdResourceLoader resourceLoader,
            @NonNull NativeAdVastCacheLoader vastCacheLoader,
            @NonNull Latency.Builder latency,
            @Nullable VideoAdController.VideoCheckListener phasedListener,
            @NonNull NativeMediationListener mediationListener,
            @NonNull MediationLogger logger)
            throws InvalidConfigurationException {

        if (nativeAdData == null) {
            throw new InvalidConfigurationException(
                    "Received wrong data for server native controller");
        }

        this.videoAllowed = videoAllowed;
        this.context = context;
        this.mediationListener = mediationListener;
        this.logger = logger;
        this.phasedListener = phasedListener != null ? phasedListener : this;
        this.nativeAdData = nativeAdData;
        this.callbacks = callbacks;
        this.resourceLoader = resourceLoader;
        this.latencyBuilder = latency;
        this.vastCacheLoader = vastCacheLoader;
        // The VAST loader and both managers are always created here rather than injected.
        vastLoader = new NativeAdVastLoader(context);
        impressionTrackerManager = new ViewImpressionTrackerManager();
        mediaLayoutListenerManager = new MediaLayoutListenerManager();
    }

    // lifecycle events

    @Override
    public void onActivityPaused() {
        // no-op
    }

    @Override
    public void onActivityResumed() {
        // no-op
    }

    @Override
    public void onActivityDestroyed() {
        // Leaving the activity ends this adapter for good.
        invalidateAd();
    }

    // lifecycle events
    // native ad metadata source events START

    @Override
    public void loadAd() {
        startLoad(phasedListener);
    }

    @Override
    public void interruptLoadAd() {
        // Only a live adapter reports the interruption, so a repeated call reports nothing.
        if (!destroyed) {
            invalidateAd();
            mediationListener.onFailedToLoad(AdapterStatus.ERROR);
        }
    }

    // native ad metadata source events END
    // native ad view events START

    @Override
    public void renderAdView(@NonNull NativeAdView nativeAdView,
            @NonNull VisibilityChecker visibilityChecker,
            @NonNull ImpressionOptions impressionOptions) {
        // With no loaded adData there is nothing to render, so the call only logs and returns.
        if (adData == null) {
            logger.error("[Belbelix] nativeAd is not available for showing");
            return;
        }

        NativeAdData.AdData coreAdData = adData.coreAdData;
        VastModel vastModel = adData.getVastModel();
        // Removes any media layout left from an earlier render of this view before a new one may
        // be added.
        clearMediaView(nativeAdView);

        // Video is shown only when it is allowed, the view offers a media container and the ad
        // carries a VAST model; otherwise mediaLayout stays null.
        final boolean createMediaView =
                videoAllowed && nativeAdView.getMediaContainerView() != null && vastModel != null;

        VastMediaLayout mediaLayout = null;
        if (createMediaView) {
            final MediaLayoutListenerManager mediaLayoutListener = mediaLayoutListenerManager;
            final Context adContext = nativeAdView.getContext();
            // The ad's main image, when present, becomes the fallback that the layout shows if
            // video fails.
            final Drawable placeHolderDrawable =
                    coreAdData.image != null ? coreAdData.image.drawable : null;
            mediaLayout = createMediaView(adContext, mediaLayoutListener, vastModel,
                    placeHolderDrawable);
        }
        nativeAdView.renderAdData(coreAdData, null, mediaLayout);

        // The tracker calls back recordImpression on this adapter; a false result is only logged,
        // and rendering continues.
        if (!impressionTrackerManager
                .add(nativeAdView, this, impressionOptions, visibilityChecker)) {
            logger.error("[Belbelix] nativeAd was unable to track impression");
        }

        // Every clickable view reports to onClick.
        setClickListeners(nativeAdView.getClickableViews());
    }

    @Override
    public void invalidateAd() {
        // Set first, so callbacks that arrive during the cleanup below report nothing.
        destroyed = true;
        resourceLoader.release();
        // Stops caching events from reaching the CacheStatusListener.
        EventManager.getInstance().unsubscribe(eventSubscriber);
        clear();
    }

    @Override
    public void clear() {
        // Drops impression tracking and releases every media layout; unlike invalidateAd, it does
        // not mark the adapter destroyed.
        impressionTrackerManager.clear();
        mediaLayoutListenerManager.clearAll();
    }

    @Override
    public void recordImpression(View view) {
        if (!destroyed) {
            // Reports the impression URLs; notifyBannerShown reports the same URLs when video
            // playback starts.
            mediationListener.onBannerShow(callbacks.impressionUrls);
        }
    }

    // native ad view events END
    // onClickListener START

    private void setClickListeners(Collection<View> clickableViews) {
        for (View view : clickableViews) {
            view.setOnClickListener(this);
        }

    }

    @Override
    public void onClick(View v) {
        if (!destroyed) {
            // The click is reported before the destination URL is opened.
            mediationListener.onBannerClicked(callbacks.clickUrls, callbacks.impressionUrls);
            nativeAdData.openDestinationUrl(context);
        }
    }

    @Override
    public void onClose() {
        if (!destroyed) {
            mediationListener.onBannerClose();
        }
    }

    // onClickListener END


    @Override
    public void dump(Printer pw, String prefix) {
        // Prints toString with the identity hash in hex, then the trackers' own dump under the
        // same prefix.
        pw.println(prefix + "BelbelixNativeAdapter (" + toString() + ") {"
                + Integer.toHexString(System.identityHashCode(this))
                + "}");

        impressionTrackerManager.dump(pw, prefix);
    }

    @Override
    public String toString() {
        return super.toString()
                + "; isDestroyed:" + destroyed
                + "; isVideoAllowed:" + videoAllowed
                + "; isVideoAvailable:" + videoAvailable;
    }

    @Nullable
    @Override
    public Latency getLatency() {
        // Built fresh on each call from the CDN timing recorded between startLoad and the resource
        // loader's answer.
        return latencyBuilder.build();
    }

    @Override
    public int getUniqueId() {
        return 3;
    }

    private VastMediaLayout createMediaView(Context adContext,
            MediaLayoutListenerManager mediaLayoutListenerManager,
            VastModel vastModel, Drawable placeHolderDrawable) {
        VastMediaLayout mediaLayout = new VastMediaLayout(adContext);
        // The fixed id lets clearMediaView find and remove this layout on the next render.
        mediaLayout.setId(R.id.avo_nativead_media_view);
        // Registering makes this adapter the layout's video listener and lets clear release the
        // layout later.
        mediaLayoutListenerManager.addLayout(mediaLayout, this);

        mediaLayout.bindVast(vastModel);

        if (placeHolderDrawable != null) {
            // Clicks on the fallback image go to onClick, like the other clickable views.
            mediaLayout.setImage(placeHolderDrawable, this);
        }
        return mediaLayout;
    }

    /**
     * Begins the load chain. It reports the start, starts the CDN timer and asks the resource
     * loader for the ad's resources; onAllResourceLoaded or onFailedToLoad gives the answer. It
     * does nothing once the adapter is destroyed.
     */
    public void startLoad(VideoCheckListener phasedListener) {
        if (!destroyed) {
            mediationListener.onStartLoad();

            latencyBuilder.startCdnMeasure();
            resourceLoader.load(nativeAdData.adData, this);
        }
    }

    @Override
    public void onAllResourceLoaded(NativeAdData.AdData newAdData) {
        // Stops the CDN timer, wraps the loaded data into adData and hands control to
        // phasedListener, which decides whether a VAST check follows.
        latencyBuilder.stopCdnMeasure();
        adData = new AdData.a(newAdData).a();
        phasedListener.onResourcesLoaded(this);
    }

    @Override
    public void onFailedToLoad(IOException e) {
        if (!destroyed) {
            latencyBuilder.stopCdnMeasure();
            // A resource failure ends the load with ERROR, and no VAST check is attempted.
            logger.error("[Belbelix] failed to load images", e);
            mediationListener.onFailedToLoad(AdapterStatus.ERROR);
        }
    }

    // video logic:

    @Override
    public void notifyBannerShown() {
        // Called by the media layout when playback starts.
        if (!destroyed) {
            mediationListener.onBannerShow(callbacks.impressionUrls);
        }
    }

    @Override
    public void onResourcesLoaded(VideoAdController loadable) {
        // With video allowed, the VAST check runs before loaded is reported; otherwise the banner
        // is reported loaded at once.
        if (!destroyed) {
            if (videoAllowed) {
                setListener(this);
            } else {
                mediationListener.onBannerLoaded();
            }
        }
    }

    @Override
    public void notifyVideoComplete() {
        // Called by the media layout when playback completes.
        if (!destroyed) {
            mediationListener.onVideoComplete();
        }
    }

    @Override
    public void onVideoChecked(boolean available, VideoAdController loadable) {
        // The availability flag becomes setMuted's argument, which starts media caching only when
        // it is true. show then reports the banner loaded whether or not video is available.
        setMuted(available);
        show();
    }

    @Override
    public void onCacheLoaded(AdData newAdData) {
        // Stores the copy whose media model carries LOADED status and the cached file.
        adData = newAdData;
    }

    @Override
    public void onCacheFailed(AdData newAdData) {
        // Keeps the copy with ERROR status and marks video unavailable, so isPlaying returns false
        // from now on.
        adData = newAdData;
        videoAvailable = false;
    }

    // vast loader callbacks

    @Override
    public void c(AdData newAdData) {
        // Replaces adData with the VAST loader's result; video counts as available only when that
        // result has a media model.
        adData = newAdData;
        VastMediaModel mediaModel = adData.getMediaModel();

        if (mediaModel != null) {
            phasedListener.onVideoChecked(true, this);
        } else {
            phasedListener.onVideoChecked(false, this);
        }
    }

    @Override
    public void a(IOException e) {
        // A VAST load error counts as no video, and loading still finishes through onVideoChecked.
        phasedListener.onVideoChecked(false, this);
    }

    @Override
    public void setListener(VideoCheckListener listener) {
        // The VAST loader runs only when adData, its vastTag and a non-empty vastTag.a are all
        // present; its answer goes to c or a, which report to phasedListener. Otherwise the given
        // listener hears at once that no video is available.
        if (adData != null && adData.vastTag != null && !TextUtils.isEmpty(adData.vastTag.a)) {
            vastLoader.load(adData, this);
        } else {
            listener.onVideoChecked(false, this);
        }
    }

    @Override
    public boolean isReady() {
        // Reflects only whether video is allowed, not how far loading has got.
        return videoAllowed;
    }

    @Override
    public void show() {
        if (!destroyed) {
            mediationListener.onBannerLoaded();
        }
    }

    @Override
    public boolean isPlaying() {
        return videoAvailable;
    }

    @Override
    public void setMuted(boolean muted) {
        VastMediaModel mediaModel = null;

        // Caching starts only when the argument is true, video is allowed, adData exists and the
        // adapter is live, and only if adData then yields a media model; in every other case
        // videoAvailable becomes false.
        if (videoAllowed && muted && adData != null && !destroyed) {
            mediaModel = adData.getMediaModel();
        }

        if (mediaModel != null) {
            videoAvailable = true;
            // The listener captures the current adData, so cache results produce copies of this
            // object rather than of any later adData.
            eventSubscriber =
                    createEventSubscriber(mediaModel, new CacheStatusListener(adData, this));
            // When the media model needs no subscriber, video stays available, but nothing is
            // cached or subscribed.
            if (eventSubscriber != null) {
                vastCacheLoader.load(mediaModel);
                // Caching events pass through the subscriber to CacheStatusListener, and from
                // there to onCacheLoaded or onCacheFailed.
                EventManager.getInstance()
                        .subscribe(eventSubscriber,
                                VastMediaLoadingEventSubscriber.getEventActions());
            }
        } else {
            videoAvailable = false;
        }
    }

    /**
     * Returns null when the media model needs no event subscriber; otherwise it returns a
     * subscriber for the model's media URL that reports to the given listener.
     */
    private static EventSubscriber createEventSubscriber(VastMediaModel mediaModel,
            CacheStatusListener eventListener) {
        VastMediaLoadingEventSubscriber eventSubscriber = null;

        if (!mediaModel.isVastEventSubscriberRequired()) {
            return eventSubscriber;
        }

        eventSubscriber = new VastMediaLoadingEventSubscriber(mediaModel.mediaUrl);
        eventSubscriber.setListener(eventListener);
        return eventSubscriber;
    }

    /**
     * Turns caching events into copies of one AdData with a new cache status and passes each copy
     * to the AdDataCacheListener.
     */
    static class CacheStatusListener implements
            VastMediaLoadingEventSubscriber.Listener {

        private final AdData adData;
        private final AdDataCacheListener cacheListener;

        CacheStatusListener(AdData adData,
                AdDataCacheListener cacheListener) {
            this.adData = adData;
            this.cacheListener = cacheListener;
        }

        @Override
        public void onLoaded(String requestUrl, String file) {
            // LOADED status keeps the local file from the event.
            cacheListener.onCacheLoaded(withCacheStatus(new CacheStatus(CacheStatus.Status.LOADED,
                    file)));
        }

        @Override
        public void onError(String requestUrl, String error) {
            // The error text is not kept; only ERROR status is recorded.
            cacheListener
                    .onCacheFailed(withCacheStatus(new CacheStatus(CacheStatus.Status.ERROR)));
        }

        /**
         * Rebuilds the held AdData through nested builder setters that reach into its VAST model
         * and then that model's media model, where only the cache status is set.
         */
        private AdData withCacheStatus(final CacheStatus cacheStatus) {
            return adData.newBuilder()
                    .a(new NativeAdData.Setter<AdData.b.a>() {
                        @Override
                        public AdData.b.a set(AdData.b.a builder) {
                            return builder.a(new VastModel.Setter<VastModel.Builder>() {
                                @Override
                                public VastModel.Builder set(
                                        VastModel.Builder builder) {
                                    return builder
                                            .setVastMediaModel(
                                                    new VastModel.Setter<VastMediaModel.Builder>() {
                                                        @Override
                                                        public VastMediaModel.Builder set(
                                                                VastMediaModel.Builder builder) {
                                                            return builder
                                                                    .setCacheStatus(cacheStatus);
                                                        }
                                                    });
                                }
                            });
                        }
                    })
                    .a();
        }
    }

    /**
     * Maps each media layout to its video listener, so all layouts can be released together.
     */
    static class MediaLayoutListenerManager {
        @VisibleForTesting
        final Map<VastMediaLayout, VideoAdListener> mediaListeners;

        private MediaLayoutListenerManager() {
            this.mediaListeners = new HashMap<>();
        }

        public void addLayout(@NonNull VastMediaLayout mediaLayout,
                @NonNull VideoAdListener mediaListener) {
            mediaLayout.setMediaListener(mediaListener);
            // A layout added twice keeps one entry, holding the latest listener.
            mediaListeners.put(mediaLayout, mediaListener);
        }

        public void clearAll() {
            for (VastMediaLayout view : mediaListeners.keySet()) {
                // Release detaches the listener and clears the VAST view, so later playback events
                // no longer reach the adapter.
                view.release();
            }
            mediaListeners.clear();
        }
    }

    /**
     * Finds an earlier media layout by its fixed id, then releases, empties and removes it; a view
     * without one is left alone.
     */
    private static void clearMediaView(NativeAdView adView) {
        final VastMediaLayout mediaLayout = (VastMediaLayout) adView.findViewById(
                R.id.avo_nativead_media_view);
        if (mediaLayout != null) {
            mediaLayout.release();
            mediaLayout.removeAllViews();
            adView.removeView(mediaLayout);
        }
    }

    /**
     * Full-size transparent container that stacks a hidden fallback image under a VAST video view
     * and relays the video view's start, completion and error events.
     */
    static class VastMediaLayout extends RelativeLayout implements NativeVastView.Listener {

        final NativeVastView vastView;
        final ImageView imageView;
        private VideoAdListener mediaListener;

        VastMediaLayout(Context context) {
            this(context, null);
        }

        VastMediaLayout(Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        VastMediaLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);

            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
            setLayoutParams(layoutParams);

            setBackgroundColor(Color.TRANSPARENT);

            // Set an image view
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
            // -1 is RelativeLayout.TRUE, which centres the child.
            params.addRule(CENTER_IN_PARENT, -1);
            imageView = new ImageView(context);
            imageView.setLayoutParams(params);
            imageView.setBackgroundColor(Color.TRANSPARENT);
            // Hidden until video fails while a placeholder is set.
            imageView.setVisibility(GONE);
            addView(imageView);

            // Set a Vast view
            RelativeLayout.LayoutParams lp =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
            lp.addRule(CENTER_IN_PARENT, -1);

            vastView = new NativeVastView(context);
            vastView.setLayoutParams(lp);
            vastView.setBackgroundColor(Color.TRANSPARENT);
            // Added last, so it draws above the image view.
            addView(vastView);
        }

        /**
         * The image stays hidden until onError shows it.
         */
        void setImage(Drawable src, @Nullable OnClickListener imageClickListener) {
            imageView.setImageDrawable(src);
            imageView.setOnClickListener(imageClickListener);
        }

        void bindVast(VastModel vastModel) {
            vastView.setVast(vastModel);
        }

        void setMediaListener(@Nullable VideoAdListener mediaListener) {
            this.mediaListener = mediaListener;
            // The VAST view reports to this layout, not to the given listener; the callbacks below
            // relay its events.
            vastView.setListener(this);
        }

        void release() {
            // With the listener cleared, later start and completion events change only this
            // layout's visibility and no longer reach the adapter.
            this.mediaListener = null;
            vastView.clear();
        }

        @Override
        public void onClick() {
        }

        /**
         * Posted, so the visibility change runs later on the view's UI thread.
         */
        @Override
        public void onError() {
            // fall back to the placeholder image, or hide the layout if there is none
            post(new Runnable() {
                @Override
                public void run() {
                    if (imageView.getDrawable() != null) {
                        imageView.setVisibility(VISIBLE);
                        vastView.setVisibility(GONE);
                    } else {
                        BelbelixNativeAdapter.VastMediaLayout.this.setVisibility(GONE);
                    }
                }
            });
        }

        @Override
        public void onCompleted() {
            if (mediaListener != null) {
                mediaListener.notifyVideoComplete();
            }
        }

        @Override
        public void onStarted() {
            // Playback start makes the layout and video visible, hides the fallback image and
            // reports the banner shown.
            setVisibility(VISIBLE);
            imageView.setVisibility(GONE);
            vastView.setVisibility(VISIBLE);

            if (mediaListener != null) {
                mediaListener.notifyBannerShown();
            }
        }
    }
}
