/*
 * Loads a fixed 320x50 Amazon banner and hands the resulting AdLayout to MoPub's banner listener.
 * loadBanner first resolves an Activity, either from the context or from the "activity" local
 * extra, and reports INTERNAL_ERROR when neither supplies one. Otherwise it sets the app key and
 * builds the layout with this object as its SDK listener, then starts the load. The SDK callbacks
 * forward load, failure, expand and collapse events to the stored MoPub listener, and onInvalidate
 * detaches and destroys the layout.
 */
package com.mopub.mobileads.custom;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdSize;
import com.amazon.device.ads.AdTargetingOptions;
import com.mopub.mobileads.CustomEventBanner;
import com.mopub.mobileads.MoPubErrorCode;

import java.util.Map;

public class AmazonSmallBanner extends CustomEventBanner implements AdListener {
	private AdLayout adLayout;
    private CustomEventBannerListener listener;
    
    @Override
    protected void loadBanner(Context context,
                     CustomEventBanner.CustomEventBannerListener customEventBannerListener,
                     Map<String, Object> localExtras,
                     Map<String, String> serverExtras) {

    	listener = customEventBannerListener;
    	
    	Activity safeActivity;
    	
        // The Amazon ad layout needs an activity context.
        if (context instanceof Activity) {
            safeActivity = (Activity) context;
        }
        else {
            // A missing "activity" entry gives null, which sends the load down the INTERNAL_ERROR
            // branch below.
            safeActivity = (Activity) localExtras.get("activity");
        }
        
		// don't load any ads if we don't have a valid context
	    if (safeActivity == null) {
	        if(listener != null) {
	            listener.onBannerFailed(MoPubErrorCode.INTERNAL_ERROR);
	        }
	    } 
	    else {
	    	
	    	AdSize adSize;
			adSize = AdSize.SIZE_320x50;
			
	    	String appKey = "YOUR_AMAZON_APP_KEY";
	    	
	        // A null serverExtras or a missing "appKey" keeps the default key. Any exception while
	        // reading is swallowed with the same result.
	        try {
	            if (serverExtras != null && serverExtras.containsKey("appKey")) {
	                appKey = serverExtras.get("appKey");
	            }
	        } catch (Exception e) {}
	        

	        // A failure to register the key is only logged, and the load still goes ahead.
	        try {
	        	AdRegistration.setAppKey(appKey); 
		    } catch (Exception e) { 
		    	Log.e("Amazon", "Exception thrown: " + e.toString());
		    }

		    AdTargetingOptions adOptions = new AdTargetingOptions();
		    adOptions.enableGeoLocation(false);   

	        adLayout = new AdLayout(safeActivity, adSize);
	        // MATCH_PARENT in both directions makes the layout fill whatever container MoPub
	        // places it in.
	        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
	        adLayout.setLayoutParams(layoutParams);
	        adLayout.setListener((AdListener) this);
	        adLayout.loadAd(adOptions);
	    }
    }
    
    @Override
    public void onInvalidate() {
        if (adLayout != null) {
        	// Detaching the listener before destroy stops callbacks for this layout from reaching
        	// the adapter after invalidation.
        	adLayout.setListener(null);
        	adLayout.destroy();
            adLayout = null;
        }
    }

	@Override
	public void onAdLoaded(Ad ad, AdProperties properties) {
		// If onInvalidate has already cleared adLayout, the load is reported as an UNSPECIFIED
		// failure instead of handing MoPub a null view.
		if(adLayout != null && listener != null) {
			Log.d("MoPub", "Amazon banner ad loaded successfully. Showing ad...");
            listener.onBannerLoaded(adLayout);
        } else {
        	if(listener != null){
        		listener.onBannerFailed(MoPubErrorCode.UNSPECIFIED);
        		Log.d("MoPub", "Amazon banner ad failed to load. adview is null or listener is broken.");
            }
        }
	}

	@Override
	public void onAdFailedToLoad(Ad ad, AdError error) {
		Log.d("MoPub", "Amazon banner ad failed to load.");
		// The Amazon error code and message are only logged here.
		Log.d("MoPub", error.getCode().toString() + ": " + error.getMessage());
		if(listener != null){
            // Every Amazon load error, whatever its code, reaches MoPub as NETWORK_INVALID_STATE.
            listener.onBannerFailed(MoPubErrorCode.NETWORK_INVALID_STATE);
        }
		
	}

	@Override
	public void onAdExpanded(Ad ad) {
		// An expansion is logged as a click and forwarded as onBannerExpanded.
		Log.d("MoPub", "Amazon banner ad clicked.");
		if(listener != null){
            listener.onBannerExpanded();
        }		
	}

	@Override
	public void onAdCollapsed(Ad ad) {
		listener.onBannerCollapsed();
		Log.d("MoPub", "Amazon banner ad modal dismissed.");
	}

	@Override
	public void onAdDismissed(Ad ad) {
		
	}
}
