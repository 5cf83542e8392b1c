/*
 * Runs markShown on the event sink's bridge with the string captured at construction, so the call
 * can happen later or elsewhere.
 */
package unnamed;

final class BridgeValueForward implements Runnable {
    private ActivityEventDispatcher.EventSink manager;
    private String placement;

    BridgeValueForward(ActivityEventDispatcher.EventSink eventsink, String s) {
        this.manager = eventsink;
        this.placement = s;
    }

    @Override
    public final void run() {
        manager.bridge.markShown(placement);
    }
}
