package unnamed;

/** Stand-in (obrorio SDK): on the SDK thread, tells the session the event script is ready. */
final class RefreshTask implements Runnable {
    private final WebEventHandler.JsBridge bridge;

    RefreshTask(WebEventHandler.JsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        bridge.owner.notifyReady();
    }
}
