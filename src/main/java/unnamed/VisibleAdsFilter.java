package unnamed;

import android.support.annotation.VisibleForTesting;
import android.support.v4.util.SparseArrayCompat;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Utility class for filtering visible ads from a set of ads that could be destroyed.
 */
final class VisibleAdsFilter {

    /**
     * Filter ads that are within the visible range from all ads.
     *
     * @param allAdsTimed The set of all available ads with timestamps for caching.
     * @param placedAds The set of placed ads.
     * @param visibleRange The visible range over the placed ads.
     * @return A map of available ads that are not visible.
     */
    static Map<com.belbelix.sdk.nativead.b, Long> filterVisible(Map<com.belbelix.sdk.nativead.b, Long> allAdsTimed,
                                                                 SparseArrayCompat<com.belbelix.sdk.nativead.b> placedAds,
                                                                 VisibleRange visibleRange) {
        // The result is read-only. excludeAds builds a new map, so the input map is never changed.
        return Collections.unmodifiableMap(
                excludeAds(allAdsTimed, collectVisibleAds(placedAds, visibleRange))
        );
    }

    static HashMap<com.belbelix.sdk.nativead.b, Long> excludeAds(Map<com.belbelix.sdk.nativead.b, Long> originalAdsTimed,
                                                                  Set<com.belbelix.sdk.nativead.b> skippedAds) {
        HashMap<com.belbelix.sdk.nativead.b, Long> remainingAds = new HashMap<>();
        for (Map.Entry<com.belbelix.sdk.nativead.b, Long> entry : originalAdsTimed.entrySet()) {
            // Membership uses the ad's equals and hashCode.
            if (!skippedAds.contains(entry.getKey())) {
                remainingAds.put(entry.getKey(), entry.getValue());
            }
        }
        return remainingAds;
    }

    /**
     * Extract the visible ads from the collection of placed ads.
     *
     * @param placedAds The set of placed ads.
     * @param visibleRange The visible range over the placed ads.
     *
     * @return A set of visible ads.
     */
    @VisibleForTesting
    static Set<com.belbelix.sdk.nativead.b> collectVisibleAds(SparseArrayCompat<com.belbelix.sdk.nativead.b> placedAds,
                                                              VisibleRange visibleRange) {
        final int start = visibleRange.start;
        final int end = visibleRange.end;

        Set<com.belbelix.sdk.nativead.b> visibleAds = new HashSet<>();
        for (int i = placedAds.size() - 1; i >= 0; --i) {
            int key = placedAds.keyAt(i);
            com.belbelix.sdk.nativead.b ad = placedAds.valueAt(i);
            // Both bounds are inclusive and null entries are skipped. Example: range 2..5 with ads
            // at 1, 3, 5 and 8 collects the ads at 3 and 5.
            if (ad != null && (start <= key && key <= end)) {
                visibleAds.add(ad);
            }
        }
        return visibleAds;
    }
}
