/*
 * Renders an HTML banner in an MRAIDView and reports its lifecycle to a BannerMediationListener.
 * loadAd builds a fresh view and signals a start; when that view reports loaded, it replaces the
 * container's contents and the banner counts as loaded; impressions and the first browser-open
 * click are reported with URLs from callbacks. Once invalidated, through invalidateAd,
 * interruptLoadAd or activity destruction, the flag is never cleared, so later loads, callbacks
 * and reports are ignored.
 */
package unnamed;

import android.app.Activity;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.belbelix.sdk.banner.mediation.BannerMediationAdapter;
import com.belbelix.sdk.banner.mediation.BannerMediationListener;
import com.belbelix.sdk.mediation.AdapterStatus;
import com.belbelix.sdk.mediation.InvalidConfigurationException;
import com.belbelix.sdk.mraid.MRAIDNativeFeatureListener;
import com.belbelix.sdk.mraid.MRAIDView;
import com.belbelix.sdk.mraid.MRAIDViewListener;
import com.belbelix.sdk.mraid.WebViewPopup;
import com.belbelix.sdk.network.parsers.Callbacks;

public class MraidBannerAdapter implements BannerMediationAdapter, MRAIDNativeFeatureListener, MRAIDViewListener {

    private final BannerMediationListener listener;
    private final Activity activity;
    private final ViewGroup container;
    private final String html;
    private final Callbacks callbacks;

    @VisibleForTesting
    MRAIDView mraidView;

    private boolean invalidated;
    /**
     * Limits click reporting to the first browser open for this adapter instance.
     */
    private boolean clickTracked;

    public MraidBannerAdapter(Activity activity, ViewGroup container, String html, Callbacks callbacks, BannerMediationListener listener) throws InvalidConfigurationException {
        this.activity = activity;
        this.container = container;
        // Empty or null HTML is rejected here, so a constructed adapter always has content to
        // render.
        if(TextUtils.isEmpty(html)) {
            throw new InvalidConfigurationException("MRAID controller received illegal one or more parameters");
        }
        this.html = html;
        this.callbacks = callbacks;

        this.listener = listener;
    }

    @Override
    public void onActivityResumed() {
        if (mraidView != null) {
            mraidView.onResume();
        }
    }

    @Override
    public void onActivityPaused() {
        if (mraidView != null) {
            mraidView.onPause();
        }
    }

    @Override
    public void onActivityDestroyed() {
        invalidateAd();
    }

    @Override
    public void loadAd() {
        if (!invalidated) {
            // A repeat load destroys the previous view first, so only one view is alive.
            if (mraidView != null) {
                mraidView.destroy();
            }
            this.mraidView = new MRAIDView(activity, null, html, this, this, false);
            listener.onStartLoad();
        }
    }

    @Override
    public void interruptLoadAd() {
        // The invalidated check reports the failure at most once; a second interrupt, or one after
        // invalidateAd, is silent.
        if (!invalidated) {
            invalidateAd();
            listener.onFailedToLoad(AdapterStatus.ERROR);
        }
    }

    @Override
    public void invalidateAd() {
        invalidated = true;

        if (mraidView != null) {
            mraidView.destroy();
            mraidView = null;
        }
        // The popup is closed even when no view exists, so one opened from a click is closed along
        // with the ad.
        WebViewPopup.close();
    }

    @Override
    public void registerImpression() {
        // Nothing is sent before the first loadAd or after invalidation.
        if (!invalidated && mraidView != null) {
            listener.onBannerShow(callbacks.impressionUrls);
        }
    }


    //region MRAIDViewListener
    @Override
    public void mraidViewLoaded(MRAIDView view) {
        // A callback from a view replaced by a later loadAd or destroyed by invalidation fails the
        // identity check and is dropped.
        if (!invalidated && view == mraidView && mraidView != null) {
            container.removeAllViews();
            container.addView(mraidView);
            listener.onBannerLoaded();
        }
    }

    @Override
    public void mraidViewExpand(MRAIDView mraidView) {

    }

    @Override
    public void mraidViewClose(MRAIDView mraidView) {
        if (!invalidated) {
            listener.onBannerClose();
        }
    }

    @Override
    public boolean mraidViewResize(MRAIDView mraidView, int newWidth, int newHeight, int offsetX, int offsetY) {
        return false;
    }
    //endregion

    //region MRAIDNativeFeatureListener
    @Override
    public void mraidNativeFeatureCallTel(String url) {

    }

    @Override
    public void mraidNativeFeatureCreateCalendarEvent(String eventJSON) {

    }

    @Override
    public void mraidNativeFeaturePlayVideo(String url) {

    }

    @Override
    public void mraidNativeFeatureOpenBrowser(String url) {
        if (!invalidated) {
            // The page opens on every call, but the click is reported only on the first, with both
            // click and impression URLs.
            WebViewPopup.show(activity, url, null, null);
            if (!clickTracked) {
                clickTracked = true;
                listener.onBannerClicked(callbacks.clickUrls, callbacks.impressionUrls);
            }
        }
    }

    @Override
    public void mraidNativeFeatureStorePicture(String url) {

    }

    @Override
    public void mraidNativeFeatureSendSms(String url) {

    }
    //endregion
}
