/*
 * Answers ad-slot questions for a stream by fetching StreamAdPositioning from AdUnitStorage on
 * first use and delegating to it.
 */
package unnamed;

import com.belbelix.sdk.base.AdUnitStorage;
import com.belbelix.sdk.nativead.StreamAdPositioning;

public class StreamAdPlacer {
    private final AdUnitStorage adUnitStorage;
    private StreamAdPositioning positioning;

    public StreamAdPlacer(AdUnitStorage adUnitStorage) {
        this.adUnitStorage = adUnitStorage;
    }

    boolean isAdPosition(int position) {
        // The lookup is tried again on every call while it returns null, so positioning can appear
        // later.
        if (positioning == null) {
            positioning = adUnitStorage.getStreamAdPositioning();
        }
        return positioning != null && positioning.isAdPosition(position);
    }

    int nextAdPosition(int startPosition, int itemsCount) {
        if (positioning == null) {
            positioning = this.adUnitStorage.getStreamAdPositioning();
        }
        // Without positioning, -1 is returned, meaning there is no next ad position.
        if (positioning == null) {
            return -1;
        }
        int nextAdPosition = positioning.nextAdPosition(startPosition, itemsCount);
        return nextAdPosition == -1 ? -1 : nextAdPosition;
    }
}
