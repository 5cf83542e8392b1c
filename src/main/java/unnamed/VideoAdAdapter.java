/*
 * Adapts a VASTPlayer to the mediation interface: loadAd() hands the stored VAST XML to the
 * player, and the player's callbacks are relayed to the VideoMediationListener. After
 * invalidateAd(), which activity destruction and interrupted loads also trigger, player callbacks
 * reach the listener no more. Impression and click URL lists come from the Callbacks object given
 * at construction.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.belbelix.sdk.mediation.AdapterStatus;
import com.belbelix.sdk.mediation.InvalidConfigurationException;
import com.belbelix.sdk.network.parsers.Callbacks;
import com.belbelix.sdk.vast.VASTPlayer;
import com.belbelix.sdk.video.mediation.VideoMediationAdapter;
import com.belbelix.sdk.video.mediation.VideoMediationListener;

public class VideoAdAdapter implements VASTPlayer.VASTPlayerListener, VideoMediationAdapter {
	private final VideoMediationListener listener;
    private final String vastXml;
    private final VASTPlayer player;
    private final Callbacks callbacks;
    private boolean invalidated;

    /**
     * @param context            context for the player
     * @param content            Vast content
     * @param closeButtonEnabled whether or not the close button is enabled
     * @param listener           listener to notify ad lifecycle and events
     * @throws InvalidConfigurationException is thrown if the content is empty
     */
    public VideoAdAdapter(Context context, String content, boolean closeButtonEnabled,
                               VideoMediationListener listener, Callbacks callbacks) throws InvalidConfigurationException {
        // A null or empty string is rejected before any player is created.
        if (TextUtils.isEmpty(content))
            throw new InvalidConfigurationException("Received wrong video url or html for server video controller");
        this.vastXml = content;
        this.listener = listener;
        this.callbacks = callbacks;
        // The adapter registers itself as the player's listener, so the vast* methods below
        // receive the player's lifecycle events.
        this.player = new VASTPlayer(context, closeButtonEnabled, this);
    }

    @Override
    public void onActivityResumed() {
        // do nothing
    }

    @Override
    public void onActivityPaused() {
        // do nothing
    }

    @Override
    public void onActivityDestroyed() {
        invalidateAd();
    }

    @Override
    public void loadAd() {
        player.prepareVastModel(vastXml);
    }

    @Override
    public void interruptLoadAd() {
        // Only the first interruption reports a failure, because it sets invalidated and later
        // calls find it set.
        if (!invalidated) {
            invalidateAd();
            listener.onFailedToLoad(AdapterStatus.ERROR);
        }
    }

    @Override
    public void showAd() {
        player.play();
    }

    @Override
    public void invalidateAd() {
        invalidated = true;
    }

    @Override
    public void vastReady() {
        if (!invalidated) {
            listener.onBannerLoaded();
        }
    }

    @Override
    public void vastError(int code) {
        // The player's error code is not forwarded, so every VAST error is reported as
        // AdapterStatus.ERROR.
        if (!invalidated) {
            listener.onFailedToLoad(AdapterStatus.ERROR);
        }
    }

    @Override
    public void vastShow() {
        if (!invalidated) {
            listener.onBannerShow(callbacks.impressionUrls);
        }
    }

    @Override
    public void vastClick() {
        if (!invalidated) {
            // Clicks pass both the click URLs and the impression URLs from the Callbacks given at
            // construction.
            listener.onBannerClicked(callbacks.clickUrls, callbacks.impressionUrls);
        }
    }

    @Override
    public void vastComplete() {
        if (!invalidated) {
            listener.onVideoComplete();
        }
    }

    @Override
    public void vastDismiss() {
        // do nothing
    }

    @Override
    public void vastClose() {
        if (!invalidated) {
            listener.onBannerClose();
        }
    }
}
