package unnamed;

import android.os.SystemClock;
import android.support.annotation.VisibleForTesting;
import android.support.v4.util.SparseArrayCompat;
import android.util.Printer;

import com.belbelix.sdk.nativead.NativeAd;
import com.belbelix.sdk.nativead.StreamAdSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * This class is responsible for keeping and managing the ads for stream ad positions.
 */
public class StreamAdManager {

    /**
     * The number of data items.
     */
    private int adCount;

    /**
     * Ad target positions. Decides which positions should be treated as ad positions.
     */
    private final StreamAdPlacer targetPositions;

    /**
     * Placed ad positions, mapping each position to its ad.
     */
    private final SparseArrayCompat<com.belbelix.sdk.nativead.b> placedPositions;

    /**
     * The source from which ads are dequeued.
     */
    private final StreamAdSource adSource;

    /**
     * A mapping of placed ads to the time they were placed.
     */
    private final HashMap<com.belbelix.sdk.nativead.b, Long> timedAds;

    /**
     * Initialize a new {@code StreamAdManager} with all dependencies.
     */
    public StreamAdManager(StreamAdSource adSource,
                           StreamAdPlacer targetAdsPositions) {
        // Starts with no placed ads and no timestamps.
        this(adSource, targetAdsPositions, new SparseArrayCompat<com.belbelix.sdk.nativead.b>(),
                new HashMap<com.belbelix.sdk.nativead.b, Long>());
    }

    @VisibleForTesting
    StreamAdManager(StreamAdSource adSource,
                    StreamAdPlacer targetAdsPositions,
                    SparseArrayCompat<com.belbelix.sdk.nativead.b> placedPositions,
                    HashMap<com.belbelix.sdk.nativead.b, Long> timedAds) {
        this.adSource = adSource;
        this.targetPositions = targetAdsPositions;
        this.placedPositions = placedPositions;
        this.timedAds = timedAds;
    }

    /**
     * Destroys all placed ads and clears the placed positions and timestamps.
     */
    public void release() {
        int index = placedPositions.size();
        for (int i = index - 1; i >= 0; --i) {
            // Ads are destroyed before the arrays are cleared. The count set by setCount is kept.
            NativeAd nativeAd = placedPositions.valueAt(i);
            if (nativeAd != null) {
                nativeAd.destroy();
            }
        }
        placedPositions.clear();
        timedAds.clear();
    }

    public void setCount(int count) {
        this.adCount = count;
    }

    /**
     * Count all items, including placed ad positions.
     *
     * @return the number of data items plus the number of placed ad positions.
     */
    public int getCount() {
        return adCount + placedPositions.size();
    }

    /**
     * Translates the given index so that it refers to the underlying data source index
     * instead of the placed ads index.
     *
     * @param index the index to translate (computed based on placed ads).
     * @return the translated index.
     */
    @SuppressWarnings("WeakerAccess")
    public int toDataPosition(int index) {
        // Same clamp as StreamAdPositions: ads placed before index are subtracted and the result
        // is limited to [0, adCount - 1]. An adCount of 0 gives 0.
        return Math.max(0, Math.min(adCount - 1, index - countPlacedBefore(index)));
    }

    /**
     * Return true if the give index corresponds to an ad placed position.
     *
     * @param index the index to check (computed based on placed ads).
     * @return {@code true} if {@code index} is occupied by an ad.
     */
    public boolean isPlaced(int index) {
        // Also true for a key stored with a null value.
        return placedPositions.indexOfKey(index) >= 0;
    }

    /**
     * Return the ad placed at a given position.
     *
     * @param index the index to check (computed based on placed ads).
     * @return An ad if such exists at {@code index}; otherwise {@code null}.
     */
    public com.belbelix.sdk.nativead.b getAd(int index) {
        return placedPositions.get(index);
    }

    /**
     * Translates the given index so that it refers to the ad source index.
     *
     * @param originalPosition - index to translate.
     * @return translated int.
     */
    public int toAdPosition(int originalPosition) {
        // Example: ads placed at 0 and 3 with originalPosition 4 give 2 + 4 = 6.
        return countPlacedBefore(originalPosition) + originalPosition;
    }

    /**
     * Count the number of placed ad positions before a given index.
     *
     * @param index the index to check (computed based on placed ads).
     * @return the number of placed ad positions before a given index.
     */
    private int countPlacedBefore(int index) {
        int ret = 0;
        // Linear in index: one lookup per position below it.
        for (int i = 0; i < index; ++i) {
            if (isPlaced(i)) {
                ret++;
            }
        }
        return ret;
    }

    /**
     * Removes placed ads from positions that are no longer valid ad positions.
     *
     * @return the number of ad positions that were trimmed.
     */
    public int trimInvalid() {
        int index = placedPositions.size();
        // Nothing placed means nothing to trim.
        if (index == 0) {
            return 0;
        }

        // Walks from the last index down. Besides positions the placer no longer marks, positions
        // at or past getCount() - 1 are trimmed.
        for (int i = index - 1; i >= 0; --i) {
            int key = placedPositions.keyAt(i);

            if (!targetPositions.isAdPosition(key) || key >= getCount() - 1) {
                placedPositions.remove(key);
            }
        }

        // The drop in size, so 0 when no entry matched.
        return index - placedPositions.size();
    }

    /**
     * Acquire updates to the ad set.
     * Dequeue new or available ads as necessary to fill target positions.
     *
     * @param visibleRange the visible range of the RecyclerView.
     * @return a list of update instructions, potentially empty.
     */
    public List<StreamAdUpdate> getUpdates(VisibleRange visibleRange) {
        // Fills first so newly dequeued ads are placed and timed. Timed ads holding no position
        // are dropped next. Eviction then runs only among ads outside the visible range.
        List<StreamAdUpdate> ret = new ArrayList<>();

        // Get updates to fill all target positions.
        ret.addAll(fillTargets(visibleRange));

        // Remove unplaced ads that don't match ad positions.
        ret.addAll(removeAds(UnplacedAds.filterUnplaced(timedAds.keySet(), placedPositions)));

        // Evict the oldest ads outside the visible range when the cache is over its limit.
        ret.addAll(removeAds(
                AdCacheTrimmer.evictOldest(VisibleAdsFilter.filterVisible(timedAds, placedPositions, visibleRange))
        ));
        return ret;
    }

    /**
     * Fill target positions with available ads.
     *
     * @param visibleRange the visible range of the RecyclerView.
     * @return the list of inserted updates, potentially empty.
     */
    @VisibleForTesting
    List<StreamAdUpdate> fillTargets(VisibleRange visibleRange) {
        List<StreamAdUpdate> inserts = new ArrayList<>();
        int i = visibleRange.start;
        int last = visibleRange.end;
        // Stops past the end of the range or when the placer reports no next position (-1).
        while (i <= last && i != -1) {
            boolean isAdPosition = targetPositions.isAdPosition(i);
            // A key stored with null counts as unplaced here, unlike in isPlaced().
            boolean isPlaced = placedPositions.get(i) != null;

            if (!isAdPosition && isPlaced) {
                // Ad previously occupied the position, but does not anymore.
                placedPositions.remove(i);
            } else if (isAdPosition && !isPlaced) {
                // Un-placed ad positions that can be filled. Fill them!
                com.belbelix.sdk.nativead.b ad = adSource.dequeueAd();
                // An empty source leaves the position unfilled, and the walk continues to later
                // targets.
                if (ad != null) {
                    placedPositions.put(i, ad);
                    // This timestamp is what AdCacheTrimmer sorts by when evicting.
                    timedAds.put(ad, SystemClock.elapsedRealtime());
                    inserts.add(new StreamAdUpdate.InsertionUpdate(i));
                    // Each insert shifts later items down one row, so the end of the range moves
                    // with it.
                    ++last;
                }
            }
            // getCount() already includes any ad just placed.
            i = targetPositions.nextAdPosition(i, getCount());
        }
        return inserts;
    }

    /**
     * Removes the given ads from the placed positions along with their timestamps.
     *
     * @param ads the set of ads to remove.
     */
    @VisibleForTesting
    List<StreamAdUpdate> removeAds(Set<com.belbelix.sdk.nativead.b> ads) {
        // Returns nothing when no ads are placed or none are given; timestamps are then left
        // untouched.
        if (placedPositions.size() == 0 || ads.isEmpty()) {
            return Collections.emptyList();
        }

        List<StreamAdUpdate> deletes = new ArrayList<>();
        for (com.belbelix.sdk.nativead.b ad : ads) {
            for (int i = placedPositions.size() - 1; i >= 0; --i) {
                int index = placedPositions.keyAt(i);
                com.belbelix.sdk.nativead.b nativeAd = placedPositions.valueAt(i);
                if (nativeAd == null) {
                    placedPositions.remove(index);
                } else if (nativeAd.id.equals(ad.id)) {
                    ad.onActivityDestroyed();
                    placedPositions.remove(index);
                    deletes.add(new StreamAdUpdate.RemovalUpdate(index));
                }
            }
            // The timestamp is removed even when the ad was not found at any position.
            timedAds.remove(ad);
        }
        return deletes;
    }

    public void dump(Printer pw, String prefix) {
        pw.println(prefix + "StreamAdPositions (count:" + adCount + ") {" + Integer.toHexString(System.identityHashCode(this)) + "}");

        pw.println(prefix + "  placedPositions (count:" + placedPositions.size() + "):");
        if (placedPositions.size() > 0) {
            for (int i = 0; i < placedPositions.size(); ++i) {
                com.belbelix.sdk.nativead.b nativeAd = placedPositions.valueAt(i);
                if (nativeAd != null) {
                    pw.println(prefix + "    " + (placedPositions.keyAt(i)));
                    nativeAd.a(pw, "    " + prefix);
                }
            }
        }
    }
}
