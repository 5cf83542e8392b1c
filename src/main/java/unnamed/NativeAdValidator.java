/*
 * Checks whether a cached NativeAd can be reused with the current Context, view builder and view
 * attributes. It logs a warning and rejects the ad on the first mismatch. isValid casts the Ad and
 * delegates to isAdCompatible.
 */
package unnamed;

import android.content.Context;

import com.belbelix.sdk.base.Ad;
import com.belbelix.sdk.base.validators.AdSourceValidator;
import com.belbelix.sdk.logger.Logger;
import com.belbelix.sdk.nativead.NativeAd;
import com.belbelix.sdk.nativead.NativeAdView;

public class NativeAdValidator implements AdSourceValidator<NativeAd> {
    private final Context context;
    private final NativeAdView.Builder adViewBuilder;
    private final NativeAdView.Attributes adViewAttributes;

    public NativeAdValidator(Context context, NativeAdView.Builder adViewBuilder,
            NativeAdView.Attributes adViewAttributes) {
        this.context = context;
        this.adViewBuilder = adViewBuilder;
        this.adViewAttributes = adViewAttributes;
    }

    @Override
    public boolean isValid(Ad ad) {
        // Throws ClassCastException for an Ad that is not a NativeAd.
        return isAdCompatible((NativeAd) ad);
    }

    public boolean isAdCompatible(NativeAd nativeAd) {
        // All comparisons are by reference. The context must match exactly; a builder or
        // attributes mismatch counts only when both sides are non-null, so a null on either side
        // passes.
        if (nativeAd.getContext() != context) {
            Logger.warn("Ad is already initialized for different context. Possible memory leak"
                    + " may occur.");
            return false;
        }

        if (nativeAd.getAdViewBuilder() != null
                && adViewBuilder != null
                && nativeAd.getAdViewBuilder() != adViewBuilder) {
            Logger.warn("Ad is already initialized with different NativeAdView.Builder.");
            return false;
        }

        if (nativeAd.getAdViewAttributes() != null
                && adViewAttributes != null
                && nativeAd.getAdViewAttributes() != adViewAttributes) {
            Logger.warn("Ad is already initialized with different NativeAdView.Attributes.");
            return false;

        }
        return true;
    }
}
