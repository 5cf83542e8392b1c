/*
 * Replays a queued activity-created call on the bridge's delegate once one exists, passing the
 * stored activity class unchanged.
 */
package unnamed;

final class ActivityCreatedForward implements Runnable {
    private Class activityClass;
    private ExternalBridge bridge;

    ActivityCreatedForward(ExternalBridge externalbridge, Class class1) {
        this.bridge = externalbridge;
        this.activityClass = class1;
    }

    @Override
    public final void run() {
        bridge.delegate.onActivityCreated(activityClass);
    }
}
