package unnamed;

/** Stand-in (obrorio SDK): runs the script page's second ready step. */
final class ReadyTask implements Runnable {
    private final WebEventHandler.JsBridge bridge;

    ReadyTask(WebEventHandler.JsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        if (bridge.owner.webView != null) bridge.owner.webView.loadUrl("javascript:ready()");
    }
}
