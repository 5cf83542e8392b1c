/* Part of the belbelix ad SDK's stand-in: hears whether a video file was cached. */
package com.belbelix.sdk.vast;

public class VastMediaLoadingEventSubscriber extends EventSubscriber {

    public static final String LOADED = "vast_media_loaded";
    public static final String FAILED = "vast_media_failed";

    public interface Listener {
        void onLoaded(String requestUrl, String file);

        void onError(String requestUrl, String error);
    }

    private final String mediaUrl;
    private Listener listener;

    public VastMediaLoadingEventSubscriber(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public static String[] getEventActions() {
        return new String[]{LOADED, FAILED};
    }

    @Override
    public void onEvent(String action, String key, String value) {
        if (listener == null || !mediaUrl.equals(key)) {
            return;
        }
        if (LOADED.equals(action)) {
            listener.onLoaded(key, value);
        } else {
            listener.onError(key, value);
        }
    }
}
