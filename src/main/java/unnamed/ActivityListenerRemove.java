/*
 * Replays a queued listener removal on the bridge's delegate; queued tasks run in insertion order,
 * so it follows any earlier queued add of the same callback.
 */
package unnamed;

final class ActivityListenerRemove implements Runnable {
    private ExternalBridge bridge;
    private ActivityLifecycle.ActivityCallback listener;

    ActivityListenerRemove(ExternalBridge externalbridge, ActivityLifecycle.ActivityCallback activitycallback) {
        this.bridge = externalbridge;
        this.listener = activitycallback;
    }

    @Override
    public final void run() {
        bridge.delegate.removeActivityListener(listener);
    }
}
