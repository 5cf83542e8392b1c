/*
 * Replays a listener registration queued before the bridge had a delegate, adding the captured
 * callback to that delegate when run.
 */
package unnamed;

final class ActivityListenerAdd implements Runnable {
    private ExternalBridge bridge;
    private ActivityLifecycle.ActivityCallback listener;

    ActivityListenerAdd(ExternalBridge externalbridge, ActivityLifecycle.ActivityCallback activitycallback) {
        this.bridge = externalbridge;
        this.listener = activitycallback;
    }

    @Override
    public final void run() {
        bridge.delegate.addActivityListener(listener);
    }
}
