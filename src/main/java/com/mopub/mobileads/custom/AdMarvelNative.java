/*
 * Loads AdMarvel native ads for MoPub. loadNativeAd reads the site id, partner id and sponsored
 * label from the extras, initializes the SDK, builds request parameters and sends the request
 * through an anonymous listener. A received ad is wrapped in AdMarvelNativeAdBuilder, a
 * StaticNativeAd that copies its title, texts, images and call to action, and is reported as
 * loaded. Failures become NativeErrorCode values. The wrapper reads sponsoredText and
 * nativeListener from the enclosing instance and later forwards view registration and impressions
 * to the AdMarvel ad.
 */
package com.mopub.mobileads.custom;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.admarvel.android.ads.AdMarvelUtils;
import com.admarvel.android.ads.nativeads.AdMarvelNativeAd;
import com.mopub.nativeads.CustomEventNative;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.StaticNativeAd;

import java.util.HashMap;
import java.util.Map;

public class AdMarvelNative extends CustomEventNative {

    /**
     * Kept so the wrapper's recordImpression can report onNativeShown. The anonymous load listener
     * uses the method parameter instead.
     */
    private CustomEventNativeListener nativeListener;
    private String siteId = "YOUR_SITE_ID";
    private String partnerId = "YOUR_PARTNER_ID";
    /**
     * Overridden by the "sponsored" extra and attached to each wrapped ad as the "sponsoredtext"
     * extra.
     */
    private String sponsoredText = "Sponsored";
    private Activity activity;


    @Override
    protected void loadNativeAd(Context context, CustomEventNativeListener customEventNativeListener, Map<String, Object> map, Map<String, String> extras) {
        try {
            nativeListener = customEventNativeListener;
            // A non-Activity context gives null here. That null is still passed to initialize, the
            // request builder and the wrapper.
            activity = context instanceof Activity ? (Activity) context : null;
            // Errors while reading extras are swallowed, so the previous or default ids are kept.
            try {
                if (extras != null && extras.containsKey("siteid")) {
                    siteId = extras.get("siteid");
                }

                if (extras != null && extras.containsKey("partnerid")) {
                    partnerId = extras.get("partnerid");
                }

                if (extras != null && extras.containsKey("sponsored")) {
                    sponsoredText = extras.get("sponsored");
                }
            } catch (Exception ignored) {

            }

            // An empty map is passed, so no per-network publisher ids are supplied. The
            // targetParams map below is empty as well.
            Map<AdMarvelUtils.SDKAdNetwork, String> publisherIds = new HashMap<>();
            AdMarvelUtils.initialize(activity, publisherIds);
            AdMarvelNativeAd adMarvelNativeAd = new AdMarvelNativeAd();
            Map<String, Object> targetParams = new HashMap<>();
            AdMarvelNativeAd.RequestParameters requestParams = new AdMarvelNativeAd.RequestParameters.Builder()
                    .partnerId(partnerId)
                    .siteId(siteId)
                    .targetParams(targetParams)
                    .context(activity)
                    .build();

            adMarvelNativeAd.setListener(new AdMarvelNativeAd.AdMarvelNativeAdListener() {
                @Override
                public void onRequestNativeAd(AdMarvelNativeAd adMarvelNativeAd) {

                }

                @Override
                public void onReceiveNativeAd(AdMarvelNativeAd adMarvelNativeAd) {
                    // A null ad in the receive callback is reported as EMPTY_AD_RESPONSE.
                    if (adMarvelNativeAd != null) {
                        AdMarvelNativeAdBuilder staticAd;
                        // Building the wrapper reads several ad fields; any exception there, such
                        // as an empty campaign image array failing at index 0, is reported as
                        // UNSPECIFIED.
                        try {
                            staticAd = new AdMarvelNativeAdBuilder(adMarvelNativeAd, activity);
                        } catch (Exception e) {
                            e.printStackTrace();
                            customEventNativeListener.onNativeAdFailed(NativeErrorCode.UNSPECIFIED);
                            return;
                        }
                        customEventNativeListener.onNativeAdLoaded(staticAd);
                    } else {
                        customEventNativeListener.onNativeAdFailed(NativeErrorCode.EMPTY_AD_RESPONSE);
                    }

                }

                @Override
                public void onFailedToReceiveNativeAd(int i, AdMarvelUtils.AdMArvelErrorReason errorReason, AdMarvelNativeAd adMarvelNativeAd) {
                    // Every AdMarvel failure maps to NETWORK_NO_FILL, whatever the code and
                    // reason.
                    customEventNativeListener.onNativeAdFailed(NativeErrorCode.NETWORK_NO_FILL);
                }

                @Override
                public void onClickNativeAd(AdMarvelNativeAd adMarvelNativeAd, String s) {

                }
            });
            // The request is sent only after the listener is set, so no callback is missed.
            adMarvelNativeAd.requestNativeAd(requestParams);
        } catch (Exception e) {
            // Any exception from initialization, building the request or sending it is reported as
            // UNSPECIFIED.
            e.printStackTrace();
            customEventNativeListener.onNativeAdFailed(NativeErrorCode.UNSPECIFIED);

        }

    }

    /**
     * An inner class, not a static one, so it can read the enclosing sponsoredText and
     * nativeListener.
     */
    class AdMarvelNativeAdBuilder extends StaticNativeAd {

        final AdMarvelNativeAd nativeAd;

        public AdMarvelNativeAdBuilder(AdMarvelNativeAd pubnativeNativeAd, Context context) {
            nativeAd = pubnativeNativeAd;
            addExtra("sponsoredtext", AdMarvelNative.this.sponsoredText);
            // The first campaign image is used both as the icon and as the main image.
            this.setIconImageUrl(nativeAd.getCampaignImage()[0].getImageUrl());
            this.setMainImageUrl(nativeAd.getCampaignImage()[0].getImageUrl());
            this.setTitle(nativeAd.getShortMessage());
            this.setCallToAction(nativeAd.getCta().getTitle());
            this.setText(nativeAd.getFullMessage());
        }

        @Override
        public void prepare(View view) {
            // Registers the rendered view with the AdMarvel ad; clear undoes this through
            // unregisterView.
            nativeAd.registerContainerView(view);
        }

        @Override
        public void recordImpression(View view) {

            // The MoPub impression is recorded first, then the listener from the most recent load
            // is told the ad was shown.
            notifyAdImpressed();
            nativeListener.onNativeShown();
        }

        @Override
        public void clear(View view) {
            nativeAd.unregisterView();
        }
    }


}
