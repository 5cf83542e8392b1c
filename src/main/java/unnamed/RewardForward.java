/*
 * Replays a reward notification queued while ExternalBridge had no delegate, passing the same
 * JSONObject to the delegate's onRewardReceived.
 */
package unnamed;

import org.json.JSONObject;

final class RewardForward implements Runnable {
    private ExternalBridge bridge;
    private JSONObject reward;

    RewardForward(ExternalBridge externalbridge, JSONObject jsonobject) {
        this.bridge = externalbridge;
        this.reward = jsonobject;
    }

    @Override
    public final void run() {
        bridge.delegate.onRewardReceived(reward);
    }
}
