/*
 * Adapts AdMarvel interstitials to MoPub's custom interstitial contract. loadInterstitial checks
 * for an Activity context and location permission, reads site and partner ids from the extras, and
 * requests an ad with this object as the AdMarvel listener. The AdMarvel callbacks pass load,
 * failure, show, click and dismiss events on to the MoPub listener. onReceiveInterstitialAd stores
 * the network and ad that showInterstitial later hands back to displayInterstitial. onInvalidate
 * detaches the listener, and each forwarding callback checks for a null listener, so events
 * arriving after invalidation are dropped.
 */
package com.mopub.mobileads.custom;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.admarvel.android.ads.AdMarvelActivity;
import com.admarvel.android.ads.AdMarvelAd;
import com.admarvel.android.ads.AdMarvelInterstitialAds;
import com.admarvel.android.ads.AdMarvelUtils;
import com.mopub.mobileads.CustomEventInterstitial;
import com.mopub.mobileads.MoPubErrorCode;

import java.util.Map;

public class AdMarvelInterstitial extends CustomEventInterstitial implements AdMarvelInterstitialAds.AdMarvelInterstitialAdListener {

    /**
     * Created in loadInterstitial and set back to null by onInvalidate.
     */
    private AdMarvelInterstitialAds adMarvelInterstitialAds;
    private CustomEventInterstitialListener interstitialListener;
    /**
     * This field and adMarvelAd are filled by onReceiveInterstitialAd and passed unchanged to
     * displayInterstitial.
     */
    private AdMarvelUtils.SDKAdNetwork sdkAdNetwork;
    private AdMarvelAd adMarvelAd;
    /**
     * Stored only on the Activity branch of loadInterstitial, which is what lets showInterstitial
     * cast it to Activity.
     */
    private Context context;
    /**
     * This default and partnerId are replaced by the "siteid" and "partnerid" extras. A missing
     * key keeps whatever value the field already holds, including a value from an earlier load.
     */
    private String siteId = "YOUR_SITE_ID";
    private String partnerId = "YOUR_PARTNER_ID";

    @Override
    protected void loadInterstitial(Context context, CustomEventInterstitialListener customEventInterstitialListener, Map<String, Object> map, Map<String, String> extras) {

        interstitialListener = customEventInterstitialListener;

        // Any other kind of context fails at once with ADAPTER_CONFIGURATION_ERROR, and no request
        // is sent.
        if (context instanceof Activity) {
            try {
                // Fails unless at least one location permission has been granted
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    interstitialListener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
                    return;
                }
                if (extras != null && extras.containsKey("siteid")) {
                    siteId = extras.get("siteid");
                }

                if (extras != null && extras.containsKey("partnerid")) {
                    partnerId = extras.get("partnerid");
                }
            } catch (Exception ignore) {

            }

            // Any exception thrown by the permission check or the extras lookup is swallowed
            // above, so the request still goes out with the ids set so far.
            this.context = context;
            AdMarvelUtils.enableLogging(true);
            adMarvelInterstitialAds = new AdMarvelInterstitialAds(context);
            // The listener must be registered before the request so that the receive and failure
            // callbacks reach this object.
            adMarvelInterstitialAds.setListener(this);
            adMarvelInterstitialAds.requestNewInterstitialAd(context, null, partnerId, siteId);

        } else {

            interstitialListener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);

        }

    }

    @Override
    protected void showInterstitial() {
        // Showing before an ad is available is reported as INTERNAL_ERROR rather than ignored.
        if (adMarvelInterstitialAds.isInterstitialAdAvailable()) {
            adMarvelInterstitialAds.displayInterstitial((Activity) context, sdkAdNetwork, adMarvelAd);
        } else {
            Log.d("MoPub", "Tried to show AdMarvel interstitial ad before it finished loading. Please try again.");
            interstitialListener.onInterstitialFailed(MoPubErrorCode.INTERNAL_ERROR);
        }
    }

    @Override
    protected void onInvalidate() {
        // The null check makes a second invalidate do nothing. The MoPub listener is cleared
        // together with the ad object.
        if (adMarvelInterstitialAds != null) {
            adMarvelInterstitialAds.setListener(null);
            interstitialListener = null;
            adMarvelInterstitialAds = null;
        }
    }


    /**
     * These three callbacks have no MoPub counterpart and are left empty.
     */
    @Override
    public void onAdmarvelActivityLaunched(AdMarvelActivity adMarvelActivity, AdMarvelInterstitialAds adMarvelInterstitialAds) {

    }

    @Override
    public void onInterstitialAdUnloaded(AdMarvelInterstitialAds adMarvelInterstitialAds) {

    }

    @Override
    public void onRequestInterstitialAd(AdMarvelInterstitialAds adMarvelInterstitialAds) {

    }

    @Override
    public void onReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork sdkAdNetwork, AdMarvelInterstitialAds adMarvelInterstitialAds, AdMarvelAd adMarvelAd) {
        Log.d("MoPub", "AdMarvel interstitial ad loaded successfully.");
        this.sdkAdNetwork = sdkAdNetwork;
        this.adMarvelAd = adMarvelAd;
        // Load is reported only when the ad has an image. Otherwise the ad is still stored, but
        // MoPub hears neither success nor failure.
        if (interstitialListener != null && adMarvelAd.hasImage()) {
            interstitialListener.onInterstitialLoaded();
        }
    }

    @Override
    public void onFailedToReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork sdkAdNetwork, AdMarvelInterstitialAds adMarvelInterstitialAds, int i, AdMarvelUtils.ErrorReason errorReason) {
        Log.d("MoPub", "AdMarvel interstitial ad failed to load.");
        if (interstitialListener != null) {
            // Every AdMarvel error code and reason is reported to MoPub as NETWORK_NO_FILL.
            interstitialListener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
        }

    }

    @Override
    public void onCloseInterstitialAd(AdMarvelInterstitialAds adMarvelInterstitialAds) {
        Log.d("MoPub", "AdMarvel interstitial ad dismissed.");
        if (interstitialListener != null) {
            interstitialListener.onInterstitialDismissed();
        }
    }

    @Override
    public void onClickInterstitialAd(String s, AdMarvelInterstitialAds adMarvelInterstitialAds) {
        Log.d("MoPub", "AdMarvel interstitial ad clicked.");
        if (interstitialListener != null) {
            interstitialListener.onInterstitialClicked();
        }
    }

    @Override
    public void onInterstitialDisplayed(AdMarvelInterstitialAds adMarvelInterstitialAds) {
        // This and the dismiss and click callbacks map one to one onto MoPub listener calls.
        Log.d("MoPub", "AdMarvel interstitial ad shown.");
        if (interstitialListener != null) {
            interstitialListener.onInterstitialShown();
        }
    }
}
