/*
 * Decides whether a stored banner can be reused for a new request by checking that it was created
 * for the same context, banner size and container view, and logs a warning at the first mismatch.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.belbelix.sdk.banner.BannerAd;
import com.belbelix.sdk.base.Ad;
import com.belbelix.sdk.base.validators.AdSourceValidator;
import com.belbelix.sdk.logger.Logger;
import com.belbelix.sdk.mediation.BannerSize;

public class BannerAdValidator implements AdSourceValidator<BannerAd> {

    private final Context context;
    private final ViewGroup containerView;
    private final BannerSize bannerSize;

    public BannerAdValidator(Context context, ViewGroup containerView, BannerSize bannerSize) {
        this.context = context;
        this.containerView = containerView;
        this.bannerSize = bannerSize;
    }

    @Override
    public boolean isValid(Ad ad) {
        // The cast assumes that only banner ads are validated here; any other Ad throws
        // ClassCastException.
        return matchesAd((BannerAd) ad);
    }

    public boolean matchesAd(BannerAd bannerAd) {
        // All three checks compare references with !=, so only the very same objects match and
        // equals is never consulted.
        if (bannerAd.getContext() != context) {
            Logger.warn("Ad is already initialized for different context. Possible memory leak may occur.");
            return false;
        }
        if (bannerAd.getBannerSize() != bannerSize) {
            Logger.warn("Ad is already initialized with different BannerSize.");
            return false;
        }
        if (bannerAd.getContainerView() != containerView) {
            Logger.warn("Ad is already initialized with different ViewGroup.");
            return false;
        }
        return true;
    }
}
