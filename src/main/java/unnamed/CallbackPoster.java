/*
 * Wraps a response callback so each result is posted to the owning player's handler, where a
 * ResultDelivery hands it to the wrapped callback instead of the caller's thread.
 */
package unnamed;

import org.json.JSONObject;

final class CallbackPoster implements VideoPlayer.ResponseCallback {
    private VideoPlayer owner;
    final VideoPlayer.ResponseCallback callback;

    CallbackPoster(VideoPlayer videoplayer, VideoPlayer.ResponseCallback responsecallback) {
        this.owner = videoplayer;
        this.callback = responsecallback;
    }

    @Override
    public final void onResult(JSONObject jsonobject) {
        owner.handler.post(new ResultDelivery(this, jsonobject));
    }
}
