/* Part of the belbelix ad SDK's stand-in: the pool of full-screen ads. */
package unnamed;

import com.belbelix.sdk.base.LifecycleAdSource;
import com.belbelix.sdk.interstitial.InterstitialAd;

public class InterstitialAdSource extends LifecycleAdSource<InterstitialAd> {
}
