/*
 * Ad source that specialises the lifecycle-aware store for banner wrappers; the generic put and
 * remove delegate to synchronized typed methods that cast results to BannerAdWrapper.
 */
package unnamed;

import com.belbelix.sdk.base.Ad;
import com.belbelix.sdk.base.LifecycleAdSource;

public class BannerAdSource extends LifecycleAdSource {

    @Override
    public Ad put(Ad ad) {
        // Passing anything other than a BannerAdWrapper throws ClassCastException.
        return putAd((BannerAdWrapper) ad);
    }

    @Override
    public Ad remove(String adUnitId) {
        return removeAd(adUnitId);
    }

    public synchronized BannerAdWrapper putAd(BannerAdWrapper bannerAdWrapper) {
        return (BannerAdWrapper) super.put(bannerAdWrapper);
    }

    public synchronized BannerAdWrapper removeAd(String adUnitId) {
        return (BannerAdWrapper) super.remove(adUnitId);
    }
}
