/* Part of the belbelix ad SDK's stand-in: the pool of full-screen ads. */
package unnamed;

import android.app.Activity;

import com.belbelix.sdk.base.LifecycleAdSource;
import com.belbelix.sdk.interstitial.InterstitialAd;

public class InterstitialAdSource extends LifecycleAdSource<InterstitialAd> {

    /** A new interstitial of the ad unit, wrapped and pooled in place of the unit's earlier one. */
    public synchronized InterstitialAdWrapper createAd(Activity activity, String adUnitId) {
        InterstitialAdWrapper ad = new InterstitialAdWrapper(new InterstitialAdImpl(activity, adUnitId), this);
        put(ad);
        return ad;
    }
}
