/*
 * Configures the SDK on the main looper with the primary config's client_options and app_id and
 * the distinct zone IDs, then registers the availability and reward callbacks.
 */
package unnamed;

final class ConfigureTask implements Runnable {
    private String[] zoneIds;
    final AdColonyService manager;

    ConfigureTask(AdColonyService manager, String[] zoneIds) {
        this.manager = manager;
        this.zoneIds = zoneIds;
    }

    public final void run() {
        // Read when the task runs, so a custom ID set after the post but before the run is still
        // applied ahead of configure.
        if (this.manager.userCustomId != null) {
            this.manager.sdk.setCustomId(this.manager.userCustomId);
        }
        this.manager.sdk.configure(this.manager.activity, this.manager.primaryConfig.a_4.getString("client_options", "version:2.1,store:google"), this.manager.primaryConfig.a_4.getString("app_id", ""), this.zoneIds);
        this.manager.sdk.addAvailabilityListener(new AvailabilityCallback(this));
        this.manager.sdk.addV4VCListener(new RewardCallback(this));
    }
}
