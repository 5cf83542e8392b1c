/*
 * Replays a queued reward-listener registration on ExternalBridge's delegate; it runs from
 * setDelegate, after the delegate has been assigned.
 */
package unnamed;

final class RewardListenerForward implements Runnable {
    private ExternalBridge bridge;
    private ActivityLifecycle.RewardListener listener;

    RewardListenerForward(ExternalBridge externalbridge, ActivityLifecycle.RewardListener rewardlistener) {
        this.bridge = externalbridge;
        this.listener = rewardlistener;
    }

    @Override
    public final void run() {
        bridge.delegate.addRewardListener(listener);
    }
}
