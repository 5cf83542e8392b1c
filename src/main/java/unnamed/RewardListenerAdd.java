/*
 * Adds a reward listener to the dispatcher's listener collection when run, so the add happens
 * wherever this task is executed rather than at the call site.
 */
package unnamed;

final class RewardListenerAdd implements Runnable {
    private ActivityEventDispatcher manager;
    private ActivityLifecycle.RewardListener listener;

    RewardListenerAdd(ActivityEventDispatcher activityeventdispatcher, ActivityLifecycle.RewardListener rewardlistener) {
        this.manager = activityeventdispatcher;
        this.listener = rewardlistener;
    }

    @Override
    public final void run() {
        manager.rewardListeners.add(listener);
    }
}
