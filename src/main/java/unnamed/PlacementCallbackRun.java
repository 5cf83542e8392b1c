/*
 * Runs fetchJson on the event sink's bridge with the captured string and response callback,
 * letting the request be deferred; the callback receives whatever result that bridge produces.
 */
package unnamed;

final class PlacementCallbackRun implements Runnable {
    private ActivityEventDispatcher.EventSink manager;
    private String placement;
    private VideoPlayer.ResponseCallback callback;

    PlacementCallbackRun(ActivityEventDispatcher.EventSink eventsink, String s, VideoPlayer.ResponseCallback responsecallback) {
        this.manager = eventsink;
        this.placement = s;
        this.callback = responsecallback;
    }

    @Override
    public final void run() {
        manager.bridge.fetchJson(placement, callback);
    }
}
