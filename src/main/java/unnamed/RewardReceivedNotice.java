/*
 * Logs receipt of a reward and dumps the JSON, then passes the same object to every registered
 * reward listener.
 */
package unnamed;

import java.util.Iterator;

import org.json.JSONObject;

final class RewardReceivedNotice implements Runnable {
    private ActivityEventDispatcher manager;
    private JSONObject reward;

    RewardReceivedNotice(ActivityEventDispatcher activityeventdispatcher, JSONObject jsonobject) {
        this.manager = activityeventdispatcher;
        this.reward = jsonobject;
    }

    @Override
    public final void run() {
        manager.logger.log("reward received");
        manager.logger.logJson("parsed", reward);
        // Each listener gets the same JSONObject instance, so changes made by one are visible to
        // those after it.
        for (Iterator iterator = manager.rewardListeners.iterator(); iterator.hasNext();) {
            ((ActivityLifecycle.RewardListener) iterator.next()).onReward(reward);
        }

    }
}
