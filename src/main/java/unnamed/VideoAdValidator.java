/*
 * Decides whether an existing video ad can be reused: it must belong to the same context object
 * and use the same close-button setting as requested.
 */
package unnamed;

import android.content.Context;

import com.belbelix.sdk.base.Ad;
import com.belbelix.sdk.base.validators.AdSourceValidator;
import com.belbelix.sdk.logger.Logger;
import com.belbelix.sdk.video.VideoAd;

public class VideoAdValidator implements AdSourceValidator<VideoAd> {
    private final boolean closeButtonEnabled;
    private final Context context;

    public VideoAdValidator(Context context, boolean closeButtonEnabled) {
        this.context = context;
        this.closeButtonEnabled = closeButtonEnabled;
    }

    @Override
    public boolean isValid(Ad ad) {
        return validateAd((VideoAd) ad);
    }

    public boolean validateAd(VideoAd videoAd) {
        // Identity comparison, so an equal but distinct context object still fails.
        if (videoAd.getContext() != context) {
            Logger.warn("Ad is already initialized for different activity. Possible memory leak may occur.");
            return false;
        } else if (videoAd.isCloseButtonEnabled() != closeButtonEnabled) {
            // Logs the ad's actual setting, which is the opposite of the requested one.
            Logger.warn("Ad is already initialized with CloseButtonEnabled: " + (!closeButtonEnabled));
            return false;
        }
        return true;
    }
}
