package unnamed;

/**
 * Queued replay of openBrowser through the delegate's bridge.
 */
final class UrlForward implements Runnable {
    private ExternalBridge.BridgeImpl bridge;
    private String url;

    UrlForward(ExternalBridge.BridgeImpl bridgeimpl, String s) {
        this.bridge = bridgeimpl;
        this.url = s;
    }

    @Override
    public final void run() {
        bridge.outer.delegate.getBridge().openBrowser(url);
    }
}
