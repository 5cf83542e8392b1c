/*
 * Keeps a pool of preloaded native ads for each ad unit id, refills it through a Handler and hands
 * the ads out in rotation. getInstance shares one object per id, and loadAd registers weakly held
 * callbacks and listeners. tryLoadAd posts performLoadAd, which puts new NativeAdImpl objects in
 * loadingNativeAds; their load results come back through onAdLoaded and onAdFailed. Ready ads
 * become Entry records in entries, with an expiry time, a hit count and an impression flag; the
 * entry the comparator ranks highest is evicted if it is seen or expired. dequeueAd rotates
 * entries, and the video callbacks choose mute state from how many other unseen cached videos are
 * playing.
 */
package com.belbelix.sdk.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.Keep;
import android.support.annotation.VisibleForTesting;
import android.util.Printer;

import com.belbelix.sdk.base.InFeedCapacity;
import com.belbelix.sdk.mediation.ResponseStatus;
import com.belbelix.sdk.mediation.StandaloneVisibilityChecker;
import com.belbelix.sdk.nativead.listeners.NativeAdCallback;
import com.belbelix.sdk.utils.ConnectionPolicy;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import unnamed.VideoAdController;

/**
 * Represents a source of stream ads and it's mostly related to the management of the ads inside.
 * For example display frequency and changing the ads in it.
 */
@Keep
public class StreamAdSource implements NativeAdCallback, VideoAdController.VideoCheckListener {

    /**
     * One shared source per ad unit id, accessed only inside the static synchronized getInstance
     * and removeInstance.
     */
    private static final HashMap<String, StreamAdSource> INSTANCES = new HashMap<>();
    /**
     * Stateless, so one instance is reused by every Collections.max call.
     */
    private static final EntryComparator COMPARATOR = new EntryComparator();

    /**
     * Forwards every NativeAdCallback event to the callbacks registered through loadAd.
     */
    private final CallbackDispatcher adCallbacks = new CallbackDispatcher();
    /**
     * Held weakly so registering does not keep listeners alive; cleared references are skipped
     * when notifying.
     */
    private final LinkedList<WeakReference<AdsAvailableListener>> listenerRefs = new LinkedList<>();
    /**
     * performLoadAd runs on this Handler's thread after the posting method has returned and
     * released the lock.
     */
    private final Handler handler;
    private final String adUnitId;
    /**
     * The same Runnable is posted on each tryLoadAd, so several posts mean several performLoadAd
     * runs; the empty-queue check there turns the extra runs into no-ops while a batch is loading.
     */
    private final Runnable loadAdRunnable;

    /**
     * Ads whose mediation load is in flight; load callbacks are matched to them by id.
     */
    @VisibleForTesting
    private final Deque<NativeAdImpl> loadingNativeAds;
    /**
     * Ready, cached ads in serving order; index 0 is served next by dequeueAd.
     */
    @VisibleForTesting
    List<Entry> entries;
    @VisibleForTesting
    StreamAdSettings settings;
    /**
     * Limit on concurrent loads, taken from ConnectionPolicy.adjustCount with capacity.max and
     * recomputed when the context or settings change.
     */
    @VisibleForTesting
    private int threadCount;
    /**
     * Held weakly; once it is cleared or collected, performLoadAd loads nothing.
     */
    @VisibleForTesting
    WeakReference<Context> weekContext;

    /**
     * Passed to each NativeAdImpl created later; ads already loading or cached keep the value they
     * were built with.
     */
    private NativeAdConfig nativeAdConfig;
    private boolean dynamicTemplate;

    @VisibleForTesting
    StreamAdSource(final String adUnitId,
                   final StreamAdSettings settings,
                   final Deque<NativeAdImpl> loadingNativeAds,
                   final Handler handler) {
        this.handler = handler;
        this.adUnitId = adUnitId;
        // Presized to capacity.max, but onAdLoaded can add without evicting, so the list may grow
        // past it.
        this.entries = new ArrayList<>(settings.capacity.max);
        this.settings = settings;
        this.loadingNativeAds = loadingNativeAds;
        this.loadAdRunnable = new Runnable() {
            @Override
            public void run() {
                performLoadAd();
            }
        };
    }

    /**
     * Uses default settings (min 1, max 3, maxVideo 2, ttl 30 minutes). The no-argument Handler
     * binds to the calling thread's Looper, so the first getInstance for an id must run on a
     * thread that has one.
     */
    private StreamAdSource(String adUnitId) {
        this(
                adUnitId,
                new StreamAdSettings.SettingsBuilder().build(),
                new ArrayDeque<NativeAdImpl>(),
                new Handler()
        );
    }

    /**
     * Creates the source on first use of an id. Every call replaces the stored context, so the
     * latest caller's context is used for loads and for threadCount.
     */
    public static synchronized StreamAdSource getInstance(final Context context, final String adUnitId) {
        StreamAdSource instance = INSTANCES.get(adUnitId);
        if (instance == null) {
            instance = new StreamAdSource(adUnitId);
            INSTANCES.put(adUnitId, instance);
        }
        instance.setContext(context);
        return instance;
    }

    /**
     * Returns the removed instance, or null if none was stored; it does not call clear on it.
     */
    @Keep
    static synchronized StreamAdSource removeInstance(final String adUnitId) {
        return INSTANCES.remove(adUnitId);
    }

    /**
     * once an ad has been loaded we check if we need to prune the
     * current ads or if we can just add the new one
     *
     * @param ad the loaded ad
     */
    @Override
    public synchronized void onAdLoaded(final NativeAd ad) {
        // Callbacks for ads not in loadingNativeAds are ignored entirely, including the forwarding
        // to adCallbacks.
        final NativeAdImpl loadedAdImpl = findLoadingAd((NativeAdImpl) ad);
        if (loadedAdImpl != null) {
            if (loadedAdImpl.isReady()) {
                // check if we should replace current ad before adding a new one
                // replace it with the new one
                if (!entries.isEmpty()) {
                    // The maximum is the entry most fit to replace: seen before unseen, then
                    // expired, then the highest hitCount. Example: A (seen, 2 hits) and B (unseen,
                    // 5 hits) gives A, which is removed. If the maximum is unseen and unexpired,
                    // nothing is removed and the list grows by one.
                    final Entry maxEntry = Collections.max(entries, COMPARATOR);
                    if (maxEntry.impressionRecorded || maxEntry.isExpired()) {
                        // The evicted ad is only marked as no longer cached; it is not destroyed
                        // here.
                        maxEntry.nativeAd.cached = false;
                        entries.remove(maxEntry);
                    }
                }
                loadedAdImpl.cached = true;
                // Expiry uses the ttl in force now; a later setSettings does not change existing
                // entries.
                entries.add(new Entry(loadedAdImpl, settings.ttlMillis));
            } else {
                // An ad that loaded but is not ready is destroyed and never cached, yet it is
                // still treated as finished below.
                loadedAdImpl.destroy();
            }
            // accepted
            loadingNativeAds.remove(loadedAdImpl);
            // then try to load ad if needed, this will decide based on current state
            tryLoadAd();
            // Listeners hear of availability only once the pool reaches capacity.min; with min 1
            // that is the first ready ad.
            if (entries.size() >= settings.capacity.min) {
                notifyAdsAvailable();
            }
            // Forwarded even when the ad was destroyed as not ready.
            adCallbacks.onAdLoaded(ad);
        }
    }

    @Override
    public synchronized void onAdFailed(final NativeAd ad, final ResponseStatus responseStatus) {
        // Failed ads are released and dropped from the in-flight set. No reload is posted here;
        // the next batch starts on a later tryLoadAd from loadAd, dequeueAd, onAdOpened or
        // onAdLoaded.
        final NativeAdImpl loadedAdImpl = findLoadingAd((NativeAdImpl) ad);
        if (loadedAdImpl != null) {
            loadedAdImpl.onActivityDestroyed();
            // remove
            loadingNativeAds.remove(loadedAdImpl);
            // notify
            adCallbacks.onAdFailed(ad, responseStatus);
        }
    }

    @Override
    public synchronized void onAdOpened(final NativeAd ad) {
        // The ad must be a NativeAdImpl, or the cast throws ClassCastException.
        final NativeAdImpl adImpl = (NativeAdImpl) ad;
        for (Entry entry : entries) {
            if (adImpl.id.equals(entry.nativeAd.id)) {
                // Marking it seen makes it the first choice for eviction and counts it as a slot
                // to refill in performLoadAd.
                entry.impressionRecorded = true;
                // on impression it can use the next available as soon as possible
                tryLoadAd();
                break;
            }
        }
        // Forwarded whether or not the ad is in the pool.
        adCallbacks.onAdOpened(ad);
    }

    @Override
    public synchronized void onAdClicked(final NativeAd ad) {
        final NativeAdImpl adImpl = (NativeAdImpl) ad;
        for (Entry entry : entries) {
            // A click on an unseen cached ad also counts as an impression, so callbacks get
            // onAdOpened before onAdClicked; a click on a seen ad is only forwarded.
            if (adImpl.id.equals(entry.nativeAd.id) && !entry.impressionRecorded) {
                onAdOpened(ad);
                break;
            }
        }
        adCallbacks.onAdClicked(ad);
    }

    @Override
    public synchronized void onAdClosed(NativeAd ad) {
        adCallbacks.onAdClosed(ad);
    }

    @Override
    public synchronized void onAdCompleted(final NativeAd ad) {
        adCallbacks.onAdCompleted(ad);
    }

    @VisibleForTesting
    synchronized void setContext(final Context context) {
        this.weekContext = new WeakReference<>(context);
        this.threadCount = ConnectionPolicy.adjustCount(context, settings.capacity.max);
    }

    /**
     * Not synchronized. Clearing the weak context makes pending performLoadAd runs return early,
     * and each cached ad is released while its entry stays in the list.
     */
    void clear() {
        if (weekContext != null) {
            weekContext.clear();
        }
        for (final Entry entry : entries) {
            entry.nativeAd.onActivityDestroyed();
        }
    }

    public synchronized void loadAd(
            final NativeAdCallback callback,
            final AdsAvailableListener listener
    ) {
        // Both the listener and the callback are held weakly, so the caller must keep its own
        // strong references. Repeated calls register them again.
        listenerRefs.add(new WeakReference<>(listener));
        adCallbacks.addCallback(callback);
        // Here any entry at all triggers a notification, unlike the capacity.min threshold in
        // onAdLoaded.
        if (!entries.isEmpty()) {
            notifyAdsAvailable();
        }
        tryLoadAd();
    }

    /**
     * This method can be called any time and will be applied immediately.
     *
     * @param ttlMillis the new time to live of the ads
     * @param capacity  the new ads display capacity
     */
    public synchronized void setSettings(Long ttlMillis, InFeedCapacity capacity) {
        // Null arguments fall back to the builder defaults: ttl 30 minutes, capacity min 1, max 3,
        // maxVideo 2.
        settings = new StreamAdSettings.SettingsBuilder()
                .setTtlMillis(ttlMillis)
                .setCapacity(capacity)
                .build();
        Context context = weekContext == null ? null : weekContext.get();
        if (context != null) {
            // With no live context, threadCount keeps its old value until the next setContext.
            threadCount = ConnectionPolicy.adjustCount(context, settings.capacity.max);
        }
    }

    /**
     * Tries to get the most suitable ad based on the existing ones(entries)
     *
     * @return the most appropriate cached ad or no ad
     */
    public synchronized NativeAdImpl dequeueAd() {
        // when there is a need to load, we try
        tryLoadAd();
        // Round robin: the front entry is moved to the back with its hitCount raised. Example:
        // [A,B,C] returns A and leaves [B,C,A]. An expired front entry is dropped without being
        // destroyed, and null is returned without trying later entries.
        if (!entries.isEmpty()) {
            final Entry entry = entries.remove(0);
            if (entry != null && !entry.isExpired()) {
                entry.hitCount += 1;
                entries.add(entry);
                return entry.nativeAd;
            }
        }
        return null;
    }

    private void tryLoadAd() {
        // Posting rather than calling directly makes loading run asynchronously, after the current
        // synchronized method finishes.
        handler.post(loadAdRunnable);
    }

    // needs to be executed synchronized
    private synchronized void performLoadAd() {
        // Without a live context no ads are created.
        final Context context = weekContext == null ? null : weekContext.get();
        if (context == null) {
            return;
        }
        // A new batch starts only after every ad of the previous batch has reported loaded or
        // failed.
        if (loadingNativeAds.isEmpty()) {
            // Free room up to the target; with max 3 and one entry, two ads are needed.
            int needed = settings.capacity.max - entries.size();

            // When full, seen or expired entries count as slots to replace. Example: max 3, three
            // entries, one seen, gives needed 1.
            if (needed <= 0) {
                // when the capacity has been reached then how many ads need to load
                // depends on the number of seen
                int displayed = 0;
                for (final Entry entry : entries) {
                    if (entry.impressionRecorded || entry.isExpired()) {
                        displayed++;
                    }
                }
                needed = displayed;
            }
            // what are the available threads
            final int available = threadCount - loadingNativeAds.size();
            // set the ads to be loaded
            needed = needed > available ? available : needed;

            // Since no load is in flight here, available equals threadCount; with threadCount 2
            // and needed 3, only 2 ads are created.
            if (needed > 0) {
                for (int i = 0; i < needed; i++) {
                    // Built on the application context so the ad does not hold the caller's
                    // context, with this source receiving its callbacks.
                    NativeAdImpl nativeAd = new NativeAdImpl(
                            context.getApplicationContext(),
                            adUnitId,
                            null,
                            null,
                            new StandaloneVisibilityChecker(),
                            this,
                            nativeAdConfig,
                            dynamicTemplate);
                    nativeAd.setCallback(this);
                    // Mediation starts only after the ad is tracked, so its callbacks can find it
                    // through findLoadingAd.
                    if (loadingNativeAds.add(nativeAd)) {
                        nativeAd.loadMediation();
                    }
                }
            }
        }
    }

    public synchronized void setDynamicTemplate(boolean dynamicTemplate) {
        this.dynamicTemplate = dynamicTemplate;
    }

    public synchronized void setNativeAdConfig(NativeAdConfig nativeAdConfig) {
        this.nativeAdConfig = nativeAdConfig;
    }

    /**
     * Checks only cached entries by id; ads still loading are not counted.
     */
    public synchronized boolean hasAd(NativeAdImpl nativeAdImpl) {
        for (Entry entry : entries) {
            if (nativeAdImpl.id.equals(entry.nativeAd.id)) {
                return true;
            }
        }
        return false;
    }

    // Internal
    // *********************************************************************************************

    private NativeAdImpl findLoadingAd(NativeAdImpl nativeAdImpl) {
        // Returns the tracked instance, which can be a different object from the argument when the
        // ids match. Callers already hold the lock.
        for (NativeAdImpl l : loadingNativeAds) {
            if (nativeAdImpl.id.equals(l.id)) {
                return l;
            }
        }
        return null;
    }

    /**
     * Cleared references are skipped; remaining listeners run while this source's lock is held.
     */
    private synchronized void notifyAdsAvailable() {
        for (WeakReference<AdsAvailableListener> listenerRef : listenerRefs) {
            AdsAvailableListener listener = listenerRef.get();
            if (listener != null) {
                listener.onAdsAvailable();
            }
        }
    }

    /**
     * Not synchronized; prints the in-flight ads, then the cached ones, each indented under the
     * source line.
     */
    public void dump(Printer printer, String prefix) {
        printer.println(prefix + "StreamAdSource (adUnitId:" + adUnitId + ") {" + Integer.toHexString(System.identityHashCode(this)) + "}");
        printer.println(prefix + "  loadingNativeAds:");
        for (NativeAdImpl nativeAdImpl : loadingNativeAds) {
            nativeAdImpl.dump(printer, prefix + "    ");
        }
        printer.println(prefix + "  entries:");
        for (Entry entry : entries) {
            entry.nativeAd.dump(printer, prefix + "    ");
        }
    }

    @Override
    public synchronized void onResourcesLoaded(final VideoAdController loadable) {
        if (!loadable.isReady()) {
            loadable.show();
        } else {
            if (getAvailableVideosCount(loadable) < settings.capacity.maxVideo) {
                loadable.setListener(this);
            } else {
                loadable.setMuted(false);
                loadable.show();
            }
        }
    }

    @Override
    public synchronized void onVideoChecked(final boolean playing, final VideoAdController loadable) {
        // Muted only when it is playing and under the limit. Example: maxVideo 2, playing, one
        // other playing video gives muted true.
        loadable.setMuted(playing && getAvailableVideosCount(loadable) < settings.capacity.maxVideo);
        loadable.show();
    }

    /**
     * Counts unseen cached entries whose adapter is a playing VideoAdController other than the
     * argument.
     */
    private synchronized int getAvailableVideosCount(final VideoAdController phasedVideoAdController) {
        int size = 0;
        for (final Entry entry : entries) {
            if (!entry.impressionRecorded &&
                    entry.nativeAd.adapter instanceof VideoAdController) {

                final VideoAdController videoAdController =
                        (VideoAdController) entry.nativeAd.adapter;
                if (videoAdController != phasedVideoAdController &&
                        videoAdController.isPlaying()) {
                    size++;
                }
            }
        }
        return size;
    }

    // *********************************************************************************************

    public interface AdsAvailableListener {
        void onAdsAvailable();
    }

    /**
     * A cached ad with its serving state; its fields change under the source's lock.
     */
    @VisibleForTesting
    static class Entry {

        final NativeAdImpl nativeAd;

        /**
         * Set by onAdOpened, or by onAdClicked on an unseen ad.
         */
        boolean impressionRecorded;

        /**
         * Number of times dequeueAd has served this ad; breaks ties in the comparator.
         */
        int hitCount;

        /**
         * Based on elapsedRealtime, so changes to the wall clock do not affect expiry.
         */
        long expiresAt;

        Entry(final NativeAdImpl nativeAd, long ttlMillis) {
            this(nativeAd, false, 0, ttlMillis);
        }

        Entry(final NativeAdImpl nativeAd,
              final boolean impressionRecorded,
              int hitCount,
              long ttlMillis) {
            this.nativeAd = nativeAd;
            this.impressionRecorded = impressionRecorded;
            this.hitCount = hitCount;
            this.expiresAt = SystemClock.elapsedRealtime() + ttlMillis;
        }

        boolean isExpired() {
            // An ad counts as expired from the exact moment it reaches expiresAt.
            return expiresAt <= SystemClock.elapsedRealtime();
        }
    }

    /**
     * Orders entries by how replaceable they are, with larger meaning more replaceable: seen
     * first, then expired, then more hits. Example: two unseen, unexpired entries with 1 and 4
     * hits compare as -1, so the 4-hit entry is the maximum.
     */
    static class EntryComparator implements Comparator<Entry> {

        @Override
        public int compare(Entry lhsEntry, Entry rhsEntry) {
            // if left hand side was seen and right hand side not, then lhs is bigger
            if (lhsEntry.impressionRecorded && !rhsEntry.impressionRecorded) {
                return 1;
            } else if (!lhsEntry.impressionRecorded && rhsEntry.impressionRecorded) {
                return -1;
                // if left hand side is expired but not the right hand side then lhs is bigger
            } else if (lhsEntry.isExpired() && !rhsEntry.isExpired()) {
                return 1;
            } else if (!lhsEntry.isExpired() && rhsEntry.isExpired()) {
                return -1;
            } else if (lhsEntry.hitCount < rhsEntry.hitCount) {
                return -1;
            } else if (lhsEntry.hitCount > rhsEntry.hitCount) {
                return 1;
            }
            // Entries equal in all three criteria compare equal, and Collections.max then keeps
            // the first one it met.
            return 0;
        }
    }

    /**
     * Immutable once built; setSettings replaces the whole object.
     */
    @VisibleForTesting
    static final class StreamAdSettings {

        final Capacity capacity;

        final long ttlMillis;

        private StreamAdSettings(final Capacity capacity, final long ttlMillis) {
            this.capacity = capacity;
            this.ttlMillis = ttlMillis;
        }

        @VisibleForTesting
        static final class Capacity {

            /**
             * Pool size at which onAdLoaded notifies AdsAvailableListener.
             */
            final int min;

            /**
             * Target pool size, also the basis for threadCount.
             */
            final int max;

            /**
             * Number of other playing unseen videos at which a new video is unmuted or left
             * unmuted.
             */
            final int maxVideo;

            private Capacity(int min, int max, int maxVideo) {
                this.min = min;
                this.max = max;
                this.maxVideo = maxVideo;
            }

            @VisibleForTesting
            static class CapacityBuilder {

                CapacityBuilder() {
                }

                CapacityBuilder(InFeedCapacity inFeedCapacity) {
                    min = inFeedCapacity.min;
                    max = inFeedCapacity.max;
                    maxVideo = inFeedCapacity.maxVideo;
                }

                private Integer min;

                private Integer max;

                private Integer maxVideo;

                /**
                 * Missing values default to min 1, max 3, maxVideo 2; the defaults are written
                 * back into the builder.
                 */
                public Capacity build() {
                    if (min == null) {
                        min = 1;
                    }
                    if (max == null) {
                        max = 3;
                    }
                    if (maxVideo == null) {
                        maxVideo = 2;
                    }
                    return new Capacity(min, max, maxVideo);
                }
            }
        }

        static class SettingsBuilder {

            private Capacity.CapacityBuilder capacityBuilder;

            private Long ttlMillis;

            /**
             * A null capacity resets to the default capacity on build.
             */
            SettingsBuilder setCapacity(InFeedCapacity inFeedCapacity) {
                this.capacityBuilder = inFeedCapacity == null
                        ? null
                        : new Capacity.CapacityBuilder(inFeedCapacity);
                return this;
            }

            SettingsBuilder setTtlMillis(Long ttlMillis) {
                this.ttlMillis = ttlMillis;
                return this;
            }

            public StreamAdSettings build() {
                if (capacityBuilder == null) {
                    capacityBuilder = new Capacity.CapacityBuilder();
                }
                if (ttlMillis == null) {
                    // Default ttl of 30 minutes, that is 1,800,000 ms.
                    ttlMillis = 1000 * 60 * 30L;
                }
                return new StreamAdSettings(capacityBuilder.build(), this.ttlMillis);
            }

        }
    }

    // a simple delegate of callbacks
    static class CallbackDispatcher implements NativeAdCallback {

        /**
         * Fans each event out to weakly held callbacks; as the source's synchronized methods call
         * it, callbacks run with both locks held.
         */
        private final LinkedList<WeakReference<NativeAdCallback>> listeners = new LinkedList<>();

        private CallbackDispatcher() {

        }

        /**
         * Duplicates are not filtered, so a callback registered twice is called twice per event.
         */
        private synchronized void addCallback(NativeAdCallback callback) {
            listeners.add(new WeakReference<>(callback));
        }

        @Override
        public synchronized void onAdLoaded(NativeAd ad) {
            // Cleared references are skipped but stay in the list; the other five event methods
            // loop the same way.
            for (WeakReference<NativeAdCallback> listenerRef : listeners) {
                NativeAdCallback listener = listenerRef.get();
                if (listener != null) {
                    listener.onAdLoaded(ad);
                }
            }
        }

        @Override
        public synchronized void onAdFailed(NativeAd ad, ResponseStatus responseStatus) {
            for (WeakReference<NativeAdCallback> listenerRef : listeners) {
                NativeAdCallback listener = listenerRef.get();
                if (listener != null) {
                    listener.onAdFailed(ad, responseStatus);
                }
            }
        }

        @Override
        public synchronized void onAdOpened(NativeAd ad) {
            for (WeakReference<NativeAdCallback> listenerRef : listeners) {
                NativeAdCallback listener = listenerRef.get();
                if (listener != null) {
                    listener.onAdOpened(ad);
                }
            }
        }

        @Override
        public synchronized void onAdClicked(NativeAd ad) {
            for (WeakReference<NativeAdCallback> listenerRef : listeners) {
                NativeAdCallback listener = listenerRef.get();
                if (listener != null) {
                    listener.onAdClicked(ad);
                }
            }
        }

        @Override
        public synchronized void onAdClosed(NativeAd ad) {
            for (WeakReference<NativeAdCallback> listenerRef : listeners) {
                NativeAdCallback listener = listenerRef.get();
                if (listener != null) {
                    listener.onAdClosed(ad);
                }
            }
        }

        @Override
        public synchronized void onAdCompleted(NativeAd ad) {
            for (WeakReference<NativeAdCallback> listenerRef : listeners) {
                NativeAdCallback listener = listenerRef.get();
                if (listener != null) {
                    listener.onAdCompleted(ad);
                }
            }
        }
    }

}
