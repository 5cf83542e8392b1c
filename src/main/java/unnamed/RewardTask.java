/*
 * Forwards a reward to the service's RewardListener on the Scheduler.
 */
package unnamed;

final class RewardTask implements Runnable {
    private int amount;
    private String rewardName;
    private RewardCallback callback;

    RewardTask(RewardCallback callback, String rewardName, int amount) {
        this.callback = callback;
        this.rewardName = rewardName;
        this.amount = amount;
    }

    public final void run() {
        this.callback.owner.manager.log.info("onReward" + " " + "name" + " " + this.rewardName + " " + "amount" + " " + this.amount);
        // Gated by a flag on showingConfig, the config of the ad shown most recently. The flag
        // defaults to true, so rewards pass through unless it is set to false.
        if(ConfigReader.readBoolean(this.callback.owner.manager.showingConfig.a_4, "is_notify_rewards_delegate", Boolean.valueOf(true))) {
            this.callback.owner.manager.rewardListener.onReward(this.rewardName, this.amount);
        }

    }
}
