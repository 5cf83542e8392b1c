package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Utility class to trim the ad cache if necessary.
 */

final class AdCacheTrimmer {

    /**
     * Maximum cache size for cached ads.
     * Takes the maximum allowed heap size into account.
     */
    private static final int maxCacheSize = (int) Math.min(50L, Math.max(5L, Math.round(Runtime.getRuntime().maxMemory() / 6291456.0)));

    /**
     * Evict the oldest ads, by timestamp, from the given ads.
     *
     * @param allAdsTimed map of ads with timestamps.
     * @return a set of ads to destroy.
     */
    static Set<com.belbelix.sdk.nativead.b> evictOldest(Map<com.belbelix.sdk.nativead.b, Long> allAdsTimed) {
        // maxCacheSize is the heap limit divided by 6 MiB, rounded and clamped to 5..50, and fixed
        // at class load. Example: 256 MiB gives 43, 16 MiB gives 5, 512 MiB gives 50. At or below
        // the limit nothing is evicted.
        int trimCount = allAdsTimed.size() - maxCacheSize;
        if (trimCount <= 0) {
            return Collections.emptySet();
        }
        List<Map.Entry<com.belbelix.sdk.nativead.b, Long>> sortedAdsTimed = sortByTimestamp(allAdsTimed);
        // Insertion-ordered, so the set lists ads from oldest to newest.
        Set<com.belbelix.sdk.nativead.b> trimmedAds = new LinkedHashSet<>();
        while (true) {
            trimmedAds.add(sortedAdsTimed.remove(0).getKey());
            if (trimmedAds.size() >= trimCount) break;
        }

        return Collections.unmodifiableSet(trimmedAds);
    }


    /**
     * Compares two entries by their timestamps.
     * Used to sort {@code allAdsTimed}.
     */
    private static final Comparator<Map.Entry<com.belbelix.sdk.nativead.b, Long>> comparator =
            new Comparator<Map.Entry<com.belbelix.sdk.nativead.b, Long>>() {
        @Override
        public int compare(Map.Entry<com.belbelix.sdk.nativead.b, Long> lhsEntry,
                           Map.Entry<com.belbelix.sdk.nativead.b, Long> rhsEntry) {
            // Ascending by timestamp. Unboxing means a null timestamp throws NullPointerException.
            return lhsEntry.getValue() < rhsEntry.getValue() ? -1 : lhsEntry.getValue() > rhsEntry.getValue() ? 1 : 0;
        }
    };

    /**
     * Sorts a mapping of ads to cached timestamps in ascending order.
     *
     * @param allAdsTimed The map of ads to cached timestamps.
     * @return A list of the sorted entries.
     */
    static List<Map.Entry<com.belbelix.sdk.nativead.b, Long>> sortByTimestamp(Map<com.belbelix.sdk.nativead.b, Long> allAdsTimed) {
        // Entries are copied into TimedEntry snapshots, so the list does not depend on the map's
        // own entry objects.
        List<Map.Entry<com.belbelix.sdk.nativead.b, Long>> sortedAdsTimed = new ArrayList<>(allAdsTimed.size());
        for (Map.Entry<com.belbelix.sdk.nativead.b, Long> entry : allAdsTimed.entrySet()) {
            sortedAdsTimed.add(new TimedEntry(entry));
        }
        // The sort is stable, so equal timestamps keep the map's iteration order.
        Collections.sort(sortedAdsTimed, AdCacheTrimmer.comparator);
        return sortedAdsTimed;
    }

    static class TimedEntry implements Map.Entry<com.belbelix.sdk.nativead.b, Long> {
        private final com.belbelix.sdk.nativead.b ad;
        private final Long timestamp;

        private TimedEntry(Map.Entry<com.belbelix.sdk.nativead.b, Long> entry) {
            ad = entry.getKey();
            timestamp = entry.getValue();
        }

        public final com.belbelix.sdk.nativead.b getAd() {
            return ad;
        }

        @Override public final com.belbelix.sdk.nativead.b getKey() {
            return getAd();
        }

        public final Long getTimestamp() {
            return timestamp;
        }

        @Override public final Long getValue() {
            return getTimestamp();
        }

        public final Long rejectValue(Long newTimestamp) {
            throw new UnsupportedOperationException();
        }

        /**
         * Snapshots are read-only: setValue always throws UnsupportedOperationException.
         */
        @Override public final Long setValue(Long object) {
            return rejectValue(object);
        }
    }
}
