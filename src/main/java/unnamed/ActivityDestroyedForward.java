/*
 * Replays a queued activity-destroyed call on the bridge's delegate once one is set, handing over
 * the same Activity instance captured at queue time.
 */
package unnamed;

import android.app.Activity;

final class ActivityDestroyedForward implements Runnable {
    private ExternalBridge bridge;
    private Activity activity;

    ActivityDestroyedForward(ExternalBridge externalbridge, Activity activity1) {
        this.bridge = externalbridge;
        this.activity = activity1;
    }

    @Override
    public final void run() {
        bridge.delegate.onActivityDestroyed(activity);
    }
}
