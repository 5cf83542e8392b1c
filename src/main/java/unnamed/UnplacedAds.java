/*
 * Returns, as an unmodifiable set, the ads from the given set that do not appear among the values
 * of placedAds.
 */
package unnamed;

import android.support.v4.util.SparseArrayCompat;

import com.belbelix.sdk.nativead.b;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

final class UnplacedAds {
    static Set<b> filterUnplaced(Set<b> ads, SparseArrayCompat<b> placedAds) {
        Set<b> unplacedAds = new HashSet<>();
        for (b ad : ads) {
            // SparseArrayCompat.indexOfValue compares values by reference, so equal but distinct
            // objects count as unplaced.
            if (placedAds.indexOfValue(ad) == -1) {
                unplacedAds.add(ad);
            }
        }
        return Collections.unmodifiableSet(unplacedAds);
    }
}
