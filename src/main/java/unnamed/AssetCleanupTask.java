/*
 * Periodic pass that deletes stored assets whose expiration_ttl has elapsed since updated_on, then
 * reschedules itself through AssetManager.scheduleCleanup. Until both the asset map and storage
 * are set, it does nothing but reschedule.
 */
package unnamed;

import android.text.format.DateUtils;

import java.util.Map;
import java.util.Set;

final class AssetCleanupTask implements Runnable {
    private AssetManager manager;

    AssetCleanupTask(AssetManager manager) {
        this.manager = manager;
    }

    public final void run() {
        Scheduler.getInstance().checkThread();
        if(this.manager.assets != null && this.manager.storage != null) {
            this.manager.log.info("Assets cleanup");
            for(Map.Entry entry : (Set<Map.Entry>) this.manager.assets.entrySet()) {
                AssetConfig config = (AssetConfig)entry.getValue();
                String assetName = (String)entry.getKey();
                // An asset missing either expiration_ttl or updated_on never expires here. Times
                // are in seconds, multiplied by 1000 for DateUtils: updatedOn 1000 plus ttl 3600
                // gives 4600, so at now 4700 the data is deleted.
                if(config.getExpirationTtl() != null && config.getUpdatedOn() != null) {
                    int expirationTtl = config.getExpirationTtl().intValue();
                    long updatedOn = config.getUpdatedOn().longValue();
                    long time = ConfigReader.now();
                    this.manager.log.info("* Asset " + assetName + " expires " + DateUtils.getRelativeTimeSpanString(((long)expirationTtl + updatedOn) * 1000L, time * 1000L, 0L));
                    if((long)expirationTtl + updatedOn <= time) {
                        // Only the stored data goes; the config stays in assets, so downloadNext
                        // still considers it.
                        this.manager.storage.deleteAsset(assetName);
                        this.manager.log.info("*** Delete expired asset " + assetName);
                    }
                    continue;
                }

                this.manager.log.info("* Asset " + assetName + " do not expire");
            }
        } else {
            this.manager.log.info("Skip assets cleanup");
        }

        // Runs on both paths, so the ten-minute cycle continues even when the pass is skipped.
        this.manager.scheduleCleanup();
    }
}
