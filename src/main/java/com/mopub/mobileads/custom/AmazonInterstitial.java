/*
 * Adapts an Amazon interstitial to MoPub's custom-event interstitial contract. loadInterstitial
 * registers the app key and builds the ad with this object as its SDK listener, then starts a
 * load. The SDK callbacks translate results into calls on the stored MoPub listener. The ad and
 * listener fields are shared by all these methods: dismissal, a reported load failure or
 * invalidation clears both, and showInterstitial relies on an earlier load having set the ad.
 */
package com.mopub.mobileads.custom;

import android.content.Context;
import android.util.Log;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdTargetingOptions;
import com.amazon.device.ads.InterstitialAd;
import com.mopub.mobileads.CustomEventInterstitial;
import com.mopub.mobileads.MoPubErrorCode;

import java.util.Map;

public class AmazonInterstitial extends CustomEventInterstitial implements AdListener
{
	/**
	 * Set by loadInterstitial and read by the SDK callbacks and showInterstitial. Together with
	 * the listener it is set to null on dismissal, on a load failure seen while a listener exists,
	 * and on invalidation.
	 */
	private InterstitialAd interstitialAd;
	private CustomEventInterstitialListener listener;
	private AdTargetingOptions targetingOptions;
	
	@Override
	protected void loadInterstitial(Context context, CustomEventInterstitialListener customEventInterstitialListener, 
			Map<String, Object> localExtras, Map<String, String> serverExtras)
	{
		try
		{
			// Key used when the server extras carry no "appKey" entry.
			String appKey = "YOUR_AMAZON_APP_KEY";
			if (serverExtras.containsKey("appKey")) {
				appKey = serverExtras.get("appKey");
			}
	
			// Stored before any SDK call so that callbacks fired during or after loadAd find it
			// set.
			listener = customEventInterstitialListener;
			AdRegistration.setAppKey(appKey);
			interstitialAd = new InterstitialAd(context);
			interstitialAd.setListener(this);		
			targetingOptions = new AdTargetingOptions();
			targetingOptions.enableGeoLocation(false);
			
			// The floor string from the server extras goes through unchanged as advanced option
			// "ec". Without one, "0" is sent.
			if (serverExtras.containsKey("floor")) {
				String floorPrice = serverExtras.get("floor");
				targetingOptions.setAdvancedOption("ec", floorPrice);
			} else {
				targetingOptions.setAdvancedOption("ec", "0");
			}
			
			interstitialAd.loadAd(targetingOptions); // Load an ad.
		}
		catch (Exception e)
		{
			// Any exception during setup is reported to MoPub as INTERNAL_ERROR instead of
			// propagating.
			e.printStackTrace();
            listener.onInterstitialFailed(MoPubErrorCode.INTERNAL_ERROR);
            Log.e("Amazon", "Exception thrown: " + e.toString());
		}
	}
	
	@Override
    protected void onInvalidate() {
		// References are dropped only when an ad exists, and the SDK ad itself is not destroyed
		// here.
		if(interstitialAd != null) {
			listener = null;
			interstitialAd = null;
		}
	}

	@Override
	protected void showInterstitial() {
		// The boolean from showAd decides the outcome: true reports the ad as shown, false reports
		// INTERNAL_ERROR.
		if (interstitialAd.showAd()) {
			if (listener != null) {
				listener.onInterstitialShown();
			}
			
			Log.d("Amazon", "Ad shown");	
		} else {
			listener.onInterstitialFailed(MoPubErrorCode.INTERNAL_ERROR);
			Log.d("Amazon", "Couldn't show the ad");
		}
	}

	@Override
	public void onAdCollapsed(Ad ad) {
		
	}

	@Override
	public void onAdDismissed(Ad ad) {
		if (listener != null){
			listener.onInterstitialDismissed();
		}
		// With both cleared, any later SDK callback finds the listener null and does nothing.
		interstitialAd = null;
		listener = null;
	}

	@Override
	public void onAdExpanded(Ad ad) {
		
	}

	@Override
	public void onAdFailedToLoad(Ad ad, AdError error) {
		if(listener != null) {
			// The switch matches on the enum constant's name. NO_FILL and NETWORK_TIMEOUT map to
			// the MoPub codes of the same name, and any other code maps to UNSPECIFIED.
			switch(error.getCode().name()) {
	            case "NO_FILL":
	                // No ads can be returned at this time.
	                listener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
	                Log.d("Amazon", "No fill.");
	                break;
	            case "NETWORK_TIMEOUT":
	                listener.onInterstitialFailed(MoPubErrorCode.NETWORK_TIMEOUT);
	                Log.d("Amazon", "Network timed out.");
	                break;
	            default:
	                // Any other load error.
	                listener.onInterstitialFailed(MoPubErrorCode.UNSPECIFIED);
	                Log.d("Amazon", "Unspecified load error");
	                break;
	        }
			// Cleared only inside the listener check, so a failure after invalidation leaves
			// nothing to reset.
			interstitialAd = null;
			listener = null;
		}
	}

	@Override
	public void onAdLoaded(Ad ad, AdProperties properties) {
		if(listener != null) {			 
			// Tell MoPub that the interstitial is loaded and ready to show.
			listener.onInterstitialLoaded();
        }
		// The ad reference is kept so that showInterstitial can display it later.
		Log.d("Amazon", "Ad loaded.");
	}
}
