/*
 * Keeps NativeAssetsAdWrapper instances in an AdSource. put and remove go through the synchronized
 * addAd and removeAd, and onRemove hands the removed ad to the onAdRemoved hook, which is empty
 * here and can be overridden.
 */
package unnamed;

import com.belbelix.sdk.base.AdSource;
import com.belbelix.sdk.nativeassets.NativeAssetsAd;

public class NativeAssetsAdSource extends AdSource<NativeAssetsAdWrapper> {
    @Override
    protected void onRemove(NativeAssetsAdWrapper element) {
        onAdRemoved(element);
    }

    @Override
    public NativeAssetsAdWrapper put(NativeAssetsAdWrapper element) {
        return addAd(element);
    }

    @Override
    public NativeAssetsAdWrapper remove(String resourceId) {
        return removeAd(resourceId);
    }

    public synchronized NativeAssetsAdWrapper addAd(NativeAssetsAdWrapper ad) {
        // This calls super.put rather than put, because put in this class calls addAd and would
        // recurse.
        return (NativeAssetsAdWrapper) super.put(ad);
    }

    public synchronized NativeAssetsAdWrapper removeAd(String adUnitId) {
        return (NativeAssetsAdWrapper) super.remove(adUnitId);
    }

    protected void onAdRemoved(NativeAssetsAd ad) {
    }
}
