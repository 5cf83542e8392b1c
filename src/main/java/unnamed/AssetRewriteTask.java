/*
 * Writes caller-supplied bytes as an asset's data on the Scheduler, without going through the
 * downloader. updated_on is stamped and subscribers are notified only when the asset is in the
 * current config, and unlike AssetStreamTask it does not start the next download.
 */
package unnamed;

import java.io.ByteArrayInputStream;

final class AssetRewriteTask implements Runnable {
    private AssetManager manager;
    private byte[] data;
    private String assetName;

    AssetRewriteTask(AssetManager manager, String assetName, byte[] data) {
        this.manager = manager;
        this.assetName = assetName;
        this.data = data;
    }

    public final void run() {
        this.manager.log.info("force asset rewrite - " + this.assetName);
        this.manager.log.logValue("data", this.data);
        this.manager.storage.writeAsset(this.assetName, new ByteArrayInputStream(this.data));
        // The null check on assets covers calls made before the first setConfig.
        if(this.manager.assets != null && this.manager.assets.get(this.assetName) != null) {
            ((AssetConfig)this.manager.assets.get(this.assetName)).setUpdatedOn(Long.valueOf(ConfigReader.now()));
            this.manager.notifyListeners(this.assetName);
        }

    }
}
