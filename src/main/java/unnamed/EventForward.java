/*
 * Replays a queued sendEvent on the delegate's bridge; the boolean from the original call is not
 * stored, and this replay passes false.
 */
package unnamed;

final class EventForward implements Runnable {
    private String placement;
    private String url;
    private ExternalBridge.BridgeImpl bridge;

    EventForward(ExternalBridge.BridgeImpl bridgeimpl, String s, String s1) {
        this.bridge = bridgeimpl;
        this.placement = s;
        this.url = s1;
    }

    @Override
    public final void run() {
        bridge.outer.delegate.getBridge().sendEvent(placement, url, false);
    }
}
