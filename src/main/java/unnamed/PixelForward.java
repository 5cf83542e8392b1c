/*
 * Replays a queued firePixel call on the delegate's bridge, reading the delegate at run time, with
 * the captured string.
 */
package unnamed;

final class PixelForward implements Runnable {
    private ExternalBridge.BridgeImpl bridge;
    private String value;

    PixelForward(ExternalBridge.BridgeImpl bridgeimpl, String s) {
        this.bridge = bridgeimpl;
        this.value = s;
    }

    @Override
    public final void run() {
        bridge.outer.delegate.getBridge().firePixel(value);
    }
}
