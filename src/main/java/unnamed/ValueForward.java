package unnamed;

/**
 * Queued replay of markShown through the delegate's bridge.
 */
final class ValueForward implements Runnable {
    private ExternalBridge.BridgeImpl bridge;
    private String value;

    ValueForward(ExternalBridge.BridgeImpl bridgeimpl, String s) {
        this.bridge = bridgeimpl;
        this.value = s;
    }

    @Override
    public final void run() {
        bridge.outer.delegate.getBridge().markShown(value);
    }
}
