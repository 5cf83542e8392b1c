/*
 * Subclasses must override only fill and no-fill; other callbacks default to doing nothing.
 */
package unnamed;

import com.adcolony.sdk.AdColonyNativeAdView;
import com.adcolony.sdk.AdColonyZone;

/** Stand-in for the AdColony SDK (an ad service, not rebuilt): a native ad request's callbacks. */
public abstract class AdColonyNativeListener {
    public abstract void onRequestFilled(AdColonyNativeAdView view);

    public abstract void onRequestNotFilled(AdColonyZone zone);

    public void onOpened(AdColonyNativeAdView view) {
    }

    public void onClosed(AdColonyNativeAdView view) {
    }

    public void onClicked(AdColonyNativeAdView view) {
    }

    public void onLeftApplication(AdColonyNativeAdView view) {
    }

    public void onNativeVideoStarted(AdColonyNativeAdView view) {
    }

    public void onNativeVideoFinished(AdColonyNativeAdView view) {
    }

    public void onIAPEvent(AdColonyNativeAdView view, String productId, int quantity) {
    }
}
