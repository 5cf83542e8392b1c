/*
 * Replays a fetchJson call queued by ExternalBridge.BridgeImpl before a delegate existed, passing
 * the original string and callback to the delegate's own bridge rather than back through the
 * queue.
 */
package unnamed;

final class PlacementRequestForward implements Runnable {
    private ExternalBridge.BridgeImpl bridge;
    private String placement;
    private VideoPlayer.ResponseCallback callback;

    PlacementRequestForward(ExternalBridge.BridgeImpl bridgeimpl, String s, VideoPlayer.ResponseCallback responsecallback) {
        this.bridge = bridgeimpl;
        this.placement = s;
        this.callback = responsecallback;
    }

    @Override
    public final void run() {
        bridge.outer.delegate.getBridge().fetchJson(placement, callback);
    }
}
