/*
 * Receives SDK reward notifications and reposts them to the Scheduler as a RewardTask.
 */
package unnamed;

class RewardCallback {
    final ConfigureTask owner;

    RewardCallback(ConfigureTask owner) {
        this.owner = owner;
    }

    public void notifyReward(String rewardName, int amount) {
        Scheduler.getInstance().post(new RewardTask(this, rewardName, amount));
    }
}
