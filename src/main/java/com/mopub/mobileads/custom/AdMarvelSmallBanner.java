/*
 * Adapts an AdMarvel banner view to MoPub's custom banner contract. loadBanner takes the context
 * as an Activity, reads site and partner ids from the extras, and creates an AdMarvelView that
 * reports back to this object before requesting an ad. The AdMarvel callbacks for receive,
 * failure, click, expand and close are passed to the MoPub listener. onInvalidate cleans up and
 * destroys the view.
 */
package com.mopub.mobileads.custom;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.admarvel.android.ads.AdMarvelUtils;
import com.admarvel.android.ads.AdMarvelView;
import com.mopub.mobileads.CustomEventBanner;
import com.mopub.mobileads.MoPubErrorCode;

import java.util.Map;

public class AdMarvelSmallBanner extends CustomEventBanner implements AdMarvelView.AdMarvelViewListener {


    public String Tag = "AdMarvel Banner";

    private AdMarvelView adView;
    private Activity activity;
    private String siteId = "YOUR_SITE_ID";
    private String partnerId = "YOUR_PARTNER_ID";

    private CustomEventBannerListener bannerListener;

    @Override
    protected void loadBanner(Context context, CustomEventBannerListener customEventBannerListener, Map<String, Object> map, Map<String, String> extras) {

        this.bannerListener = customEventBannerListener;
        // The context must be an Activity; any other type fails this cast with ClassCastException
        // before a request is made.
        this.activity = (Activity) context;

        try {
            // A missing key keeps the current value. An exception while reading extras is
            // swallowed and the load continues.
            if (extras != null && extras.containsKey("siteid")) {
                siteId = extras.get("siteid");
            }

            if (extras != null && extras.containsKey("partnerid")) {
                partnerId = extras.get("partnerid");
            }
        } catch (Exception ignored) {

        }

        adView = new AdMarvelView(activity);
        // The listener is set before requestNewAd so the result callbacks reach this object.
        adView.setListener(this);
        adView.requestNewAd(null, partnerId, siteId);

    }

    @Override
    protected void onInvalidate() {
        // cleanup runs before destroy. Nulling the field afterwards makes a repeated invalidate do
        // nothing.
        if (adView != null) {
            adView.cleanup();
            adView.destroy();
            adView = null;
        }
    }


    @Override
    public void onReceiveAd(AdMarvelView adMarvelView) {

        if (bannerListener != null) {
            Log.d("AppoDeal Banner", "Banner loaded");
            // The AdMarvelView itself is handed to MoPub as the banner view to display.
            bannerListener.onBannerLoaded(adMarvelView);

        } else {
            Log.d("AppoDeal Banner", "Banner was null");
            bannerListener.onBannerFailed(MoPubErrorCode.INTERNAL_ERROR);
        }

    }

    @Override
    public void onFailedToReceiveAd(AdMarvelView adMarvelView, int i, AdMarvelUtils.ErrorReason errorReason) {
        Log.d(Tag, "Banner failed to load");
        if (bannerListener != null) {
            // Every failure is reported as NETWORK_NO_FILL, whatever the code and reason.
            bannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
        }
    }

    @Override
    public void onClickAd(AdMarvelView adMarvelView, String s) {
        Log.d(Tag, "Banner clicked");
        if (bannerListener != null) {
            bannerListener.onBannerClicked();
        }

    }

    @Override
    public void onRequestAd(AdMarvelView adMarvelView) {

    }

    /**
     * AdMarvel expand and close map to MoPub's banner expanded and collapsed events.
     */
    @Override
    public void onExpand(AdMarvelView adMarvelView) {
        Log.d(Tag, "Banner shown");
        if (bannerListener != null) {
            bannerListener.onBannerExpanded();
        }
    }

    @Override
    public void onClose(AdMarvelView adMarvelView) {
        Log.d(Tag, "Banner shown");
        if (bannerListener != null) {
            bannerListener.onBannerCollapsed();
        }
    }

    @Override
    public void onAdUnloaded(AdMarvelView adMarvelView) {

    }
}
