package unnamed;

import android.os.SystemClock;
import android.support.annotation.VisibleForTesting;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;
import android.util.Printer;
import android.util.SparseBooleanArray;

import com.belbelix.sdk.nativead.StreamAdPositionTranslator;

import java.util.ArrayList;

/**
 * A wrapper class for managing the positions for stream ads.
 */
public class StreamAdPositions {

    /**
     * Stores which positions have been reserved as ad slots.
     */
    private final SparseArrayCompat<TimedNativeAd> placedPositions;

    /**
     * Stores which positions should be reserved for ads.
     */
    private final SparseBooleanArray targetPositions;

    /**
     * The object that knows which positions should be treated as ad positions.
     */
    private final StreamAdPositionTranslator positionTranslator;

    /**
     * The number of data items.
     */
    private final int count;

    /**
     * Initialize a new {@code StreamAdPositions}.
     *
     * @param count              the number of data items, not including placed ad positions.
     * @param positionTranslator the object that knows which placed positions should be treated as ad positions.
     */
    @VisibleForTesting
    StreamAdPositions(int count,
                      StreamAdPositionTranslator positionTranslator,
                      SparseArrayCompat<TimedNativeAd> placedPositions,
                      SparseBooleanArray targetPositions) {
        this.count = count;
        this.placedPositions = placedPositions;
        this.positionTranslator = positionTranslator;
        this.targetPositions = targetPositions;
    }

    /**
     * The builder starts from a clone of the placed positions, so putAd and removeAd on it leave
     * this instance's array unchanged. Target positions are not carried over; build() recomputes
     * them.
     */
    public Builder toBuilder() {
        return new Builder(this);
    }

    /**
     * Releases all placed ads and clears the target positions.
     */
    public void destroy(com.belbelix.sdk.nativead.f.a dataSourceCallback) {
        // Each non-null placed ad gets onActivityDestroyed before both arrays are cleared.
        // Afterwards getCount() equals the data count and no position is a target.
        int index = placedPositions.size();
        for (int i = index - 1; i >= 0; --i) {
            TimedNativeAd timedAd = placedPositions.valueAt(i);
            if (timedAd != null) {
                timedAd.nativeAd.onActivityDestroyed();
            }
        }
        placedPositions.clear();
        targetPositions.clear();
    }

    /**
     * @param index the index to check (computed based on placed ads).
     * @return {@code true} if {@code index} is reserved for an ad slot.
     */
    public boolean isAdPosition(int index) {
        // Only positions that had no placed ad at build time are ever marked, so this returns
        // false for placed positions. Unknown keys read as false.
        return targetPositions.get(index);
    }

    /**
     * Finds the first target ad position greater than the given index.
     *
     * @param index the index to start searching from (computed based on all items including ads).
     * @return -1 if no such ad position exists;
     * otherwise, the closest target ad position greater than {@code index}
     */
    public int nextAdPosition(int index) {
        // Scans every key without relying on key order and keeps the smallest true key above
        // index. Example: targets {3, 7, 12}: index 7 gives 12, index 12 gives -1.
        int ret = -1;
        if (targetPositions.size() > 0) {
            for (int i = 0; i < targetPositions.size(); ++i) {
                int key = targetPositions.keyAt(i);
                if (targetPositions.valueAt(i) && key > index) {
                    if (ret >= 0) {
                        ret = Math.min(ret, key);
                    } else {
                        ret = key;
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Return the ad placed at a given position.
     *
     * @param index the index to check (computed based on placed ads).
     * @return An ad if such exists at {@code index}; otherwise {@code null}.
     */
    public com.belbelix.sdk.nativead.b getAd(int index) {
        TimedNativeAd timedNativeAd = placedPositions.get(index);
        // Returns null both for an empty position and for a key stored with a null value.
        return timedNativeAd == null ? null : timedNativeAd.nativeAd;
    }

    /**
     * Return true if the give index corresponds to an ad placed position.
     *
     * @param index the index to check (computed based on placed ads).
     * @return {@code true} if {@code index} is occupied by an ad.
     */
    public boolean isPlaced(int index) {
        // The presence of the key is enough, even when its stored value is null.
        return placedPositions.indexOfKey(index) >= 0;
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
     * Count all items, including placed ad positions.
     *
     * @return the number of data items plus the number of placed ad positions.
     */
    public int getCount() {
        // Each placed ad adds one row on top of the data items.
        return this.count + placedPositions.size();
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
        // Subtracts the ads placed before index and clamps to [0, count - 1]. Example: ads at 2
        // and 5, count 10, index 6 gives 4. With count 0 the result is always 0.
        return Math.max(0, Math.min(this.count - 1, index - countPlacedBefore(index)));
    }

    public SparseArrayCompat<TimedNativeAd> getPlacedPositions() {
        return placedPositions;
    }

    public void dump(Printer pw, String prefix) {
        pw.println(prefix + "StreamAdPositions (count:" + this.count + ") {" + Integer.toHexString(System.identityHashCode(this)) + "}");

        // Only keys whose value is true are listed.
        ArrayList<Integer> targetSet = new ArrayList<>();
        if (targetPositions.size() > 0) {
            for (int i = 0; i < targetPositions.size(); ++i) {
                int key = targetPositions.keyAt(i);
                if (targetPositions.valueAt(i)) {
                    targetSet.add(key);
                }
            }
        }
        pw.println(prefix + "  targetPositions: [" + TextUtils.join(",", targetSet) + "]");

        pw.println(prefix + "  placedPositions (count:" + placedPositions.size() + "):");
        if (placedPositions.size() > 0) {
            for (int i = 0; i < placedPositions.size(); ++i) {
                TimedNativeAd timedAd = placedPositions.valueAt(i);
                if (timedAd != null) {
                    pw.println(prefix + "    " + (placedPositions.keyAt(i)));
                    timedAd.nativeAd.a(pw, "    " + prefix);
                }
            }
        }
    }

    @VisibleForTesting
    public static class TimedNativeAd {

        public final com.belbelix.sdk.nativead.b nativeAd;

        public final long timestamp;

        TimedNativeAd(com.belbelix.sdk.nativead.b nativeAd) {
            // elapsedRealtime keeps counting through deep sleep and is unaffected by wall-clock
            // changes, so timestamps stay comparable.
            this(nativeAd, SystemClock.elapsedRealtime());
        }

        @VisibleForTesting
        TimedNativeAd(com.belbelix.sdk.nativead.b nativeAd, long timestamp) {
            this.nativeAd = nativeAd;
            this.timestamp = timestamp;
        }
    }

    public static class Builder {

        private Integer count;

        private StreamAdPositionTranslator translator;

        private SparseArrayCompat<TimedNativeAd> placedPositions;

        public Builder() {
        }

        private Builder(StreamAdPositions previousValue) {
            this.count = previousValue.count;
            this.translator = previousValue.positionTranslator;
            // Only the array is copied; the TimedNativeAd objects are shared with the previous
            // instance.
            this.placedPositions = previousValue.placedPositions.clone();
        }

        public Builder setCount(Integer count) {
            this.count = count;
            return this;
        }

        public Builder setTranslator(StreamAdPositionTranslator translator) {
            this.translator = translator;
            return this;
        }

        /**
         * Add an ad to the specified placed position.
         */
        public Builder putAd(int placedPosition, com.belbelix.sdk.nativead.b ad) {
            // Created lazily, so a builder that never receives an ad leaves it null until build().
            if (placedPositions == null) {
                placedPositions = new SparseArrayCompat<>();
            }
            // Each call stamps the ad with the current time.
            placedPositions.put(placedPosition, new TimedNativeAd(ad));
            return this;
        }

        public Builder removeAd(com.belbelix.sdk.nativead.b nativeAd, boolean destroyNativeAd) {
            if (placedPositions != null && placedPositions.size() > 0) {
                for (int i = placedPositions.size() - 1; i >= 0; --i) {
                    TimedNativeAd timedNativeAd = placedPositions.valueAt(i);
                    // Matches by id rather than by reference.
                    if (timedNativeAd != null && timedNativeAd.nativeAd.id.equals(nativeAd.id)) {
                        if (destroyNativeAd) {
                            timedNativeAd.nativeAd.onActivityDestroyed();
                        }
                        placedPositions.remove(placedPositions.keyAt(i));
                    }
                }
            }
            return this;
        }

        public StreamAdPositions build() {
            // A missing count is treated as zero, which also leaves no targets.
            if (count == null) {
                count = 0;
            }
            if (placedPositions == null) {
                placedPositions = new SparseArrayCompat<>();
            }
            SparseBooleanArray targetPositions = new SparseBooleanArray();

            //Populate the targetPositions
            if (count > 0 && translator != null) {
                // Scans the combined range of data items plus placed ads, from the last index
                // down. Example: count 10 with 2 placed ads checks 11 down to 0.
                for (int i = count + placedPositions.size() - 1; i >= 0; --i) {
                    if (translator.isAdPosition(i)) {
                        // Already-placed positions are skipped, so in the built instance targets
                        // and placed positions never share a key.
                        if (placedPositions.indexOfKey(i) < 0) {
                            targetPositions.put(i, true);
                        }
                    }
                }
            }

            return new StreamAdPositions(count, translator, placedPositions, targetPositions);
        }
    }
}
