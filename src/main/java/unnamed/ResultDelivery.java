/*
 * Runnable posted by CallbackPoster to the player's handler; when run it hands the stored JSON
 * result to the wrapped callback.
 */
package unnamed;

import org.json.JSONObject;

final class ResultDelivery implements Runnable {
    private CallbackPoster wrapper;
    private JSONObject result;

    ResultDelivery(CallbackPoster callbackposter, JSONObject jsonobject) {
        this.wrapper = callbackposter;
        this.result = jsonobject;
    }

    @Override
    public final void run() {
        wrapper.callback.onResult(result);
    }
}
