package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.belbelix.sdk.base.Ad;
import com.belbelix.sdk.base.AdSource;
import com.belbelix.sdk.nativead.NativeAd;

/**
 * Source of loaded {@link NativeAd}
 */
public class NativeAdSource extends AdSource {

    @Override
    protected void onRemove(Ad ad) {
        // Ads that are not NativeAd fail this cast.
        onAdRemoved((NativeAd) ad);
    }

    @Override
    protected Ad put(Ad ad) {
        // Goes through the synchronized typed method. An ad that is not a NativeAdDelegate throws
        // ClassCastException.
        return putAd((NativeAdDelegate) ad);
    }

    @Override
    protected Ad remove(String adUnitId) {
        return removeAd(adUnitId);
    }

    /**
     * Synchronized put with strict typing on args
     */
    public synchronized NativeAdDelegate putAd(NativeAdDelegate nativeAd) {
        // Synchronized so that puts and removes on this source do not interleave.
        return (NativeAdDelegate) super.put(nativeAd);
    }

    /**
     * Synchronized remove with strict typing on args
     */
    @Nullable
    synchronized protected NativeAdDelegate removeAd(@NonNull String adUnitId) {
        return (NativeAdDelegate) super.remove(adUnitId);
    }

    /**
     * Listen to NativeAd releases.
     */
    protected void onAdRemoved(@NonNull NativeAd ad) {
        // no-op by default
    }
}
