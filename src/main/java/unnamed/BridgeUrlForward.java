/*
 * Runs openBrowser on the event sink's bridge with the string captured at construction, so the
 * call can be deferred or posted.
 */
package unnamed;

final class BridgeUrlForward implements Runnable {
    private ActivityEventDispatcher.EventSink manager;
    private String placement;

    BridgeUrlForward(ActivityEventDispatcher.EventSink eventsink, String s) {
        this.manager = eventsink;
        this.placement = s;
    }

    @Override
    public final void run() {
        manager.bridge.openBrowser(placement);
    }
}
