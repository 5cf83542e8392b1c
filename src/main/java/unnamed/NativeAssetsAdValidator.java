/*
 * Decides whether a NativeAssetsAdWrapper can be used again: it must not have been opened or
 * clicked, and its config must equal this validator's config.
 */
package unnamed;

import com.belbelix.sdk.base.Ad;
import com.belbelix.sdk.base.validators.AdSourceValidator;
import com.belbelix.sdk.logger.Logger;
import com.belbelix.sdk.nativeassets.NativeAssetsConfig;

public class NativeAssetsAdValidator implements AdSourceValidator<NativeAssetsAdWrapper> {
    private final NativeAssetsConfig config;

    public NativeAssetsAdValidator(NativeAssetsConfig config) {
        this.config = config;
    }

    @Override
    public boolean isValid(Ad ad) {
        // The cast assumes this validator only ever receives NativeAssetsAdWrapper instances.
        return hasMatchingConfig((NativeAssetsAdWrapper) ad);
    }

    public boolean hasMatchingConfig(NativeAssetsAdWrapper ad) {
        // An opened or clicked ad is rejected without logging; only a config mismatch logs a
        // warning.
        if (ad.isAdInteracted()) {
            return false;
        }
        if (ad.getConfig().equals(this.config)) {
            return true;
        }
        Logger.warn("Ad is already initialized with different NativeAssetsConfig.");
        return false;
    }
}
