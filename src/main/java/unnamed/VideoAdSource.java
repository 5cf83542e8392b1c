/*
 * Stores video ads in the lifecycle ad source, narrowing the base put and remove to VideoAdWrapper
 * through synchronized typed methods.
 */
package unnamed;

import com.belbelix.sdk.base.Ad;
import com.belbelix.sdk.base.LifecycleAdSource;

public class VideoAdSource extends LifecycleAdSource {

    @Override
    protected Ad put(Ad ad) {
        // Only VideoAdWrapper instances may be put; any other Ad fails the cast.
        return putAd((VideoAdWrapper) ad);
    }

    @Override
    protected Ad remove(String adUnitId) {
        return removeAd(adUnitId);
    }

    public synchronized VideoAdWrapper putAd(VideoAdWrapper videoAd) {
        // super.put reaches the base storage, so the override above does not recurse.
        return (VideoAdWrapper) super.put(videoAd);
    }

    protected synchronized VideoAdWrapper removeAd(String adUnitId) {
        return (VideoAdWrapper) super.remove(adUnitId);
    }
}
