/*
 * Lets a BannerAd travel as an AdSourceWrapper tied to its AdSource: every BannerAd method here
 * forwards to the wrapped ad held in the inherited ad field, so the callback, auto-refresh flag,
 * container and size all live in the wrapped object, never in the wrapper.
 */
package unnamed;

import android.view.ViewGroup;

import com.belbelix.sdk.banner.BannerAd;
import com.belbelix.sdk.banner.listeners.BannerAdCallback;
import com.belbelix.sdk.base.AdSource;
import com.belbelix.sdk.base.AdSourceWrapper;
import com.belbelix.sdk.mediation.BannerSize;

public class BannerAdWrapper extends AdSourceWrapper<BannerAd> implements BannerAd {

    /**
     * Constructor
     *
     * @param ad       reference to {@link BannerAd} object
     * @param adSource reference to {@link AdSource} object
     */
    public BannerAdWrapper(BannerAd ad, AdSource<? extends BannerAd> adSource) {
        super(ad, adSource);
    }

    @Override
    public boolean isAutoRefreshEnabled() {
        return ad.isAutoRefreshEnabled();
    }

    @Override
    public void setAutoRefreshEnabled(boolean autoRefreshEnabled) {
        ad.setAutoRefreshEnabled(autoRefreshEnabled);
    }

    @Override
    public BannerAdCallback getCallback() {
        return ad.getCallback();
    }

    @Override
    public void setCallback(BannerAdCallback callback) {
        // The callback is stored on the wrapped ad, so a later getCallback through either the
        // wrapper or the wrapped ad returns it.
        ad.setCallback(callback);
    }

    @Override
    public ViewGroup getContainerView() {
        return ad.getContainerView();
    }

    @Override
    public BannerSize getBannerSize() {
        return ad.getBannerSize();
    }
}
