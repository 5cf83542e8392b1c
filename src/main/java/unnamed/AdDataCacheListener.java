/*
 * Receives an updated AdData when caching an ad's video media succeeds or fails.
 */
package unnamed;

import com.belbelix.sdk.nativead.model.AdData;

public interface AdDataCacheListener {
    void onCacheLoaded(AdData newAdData);

    void onCacheFailed(AdData newAdData);
}
