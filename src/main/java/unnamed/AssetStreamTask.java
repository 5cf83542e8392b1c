/*
 * Finishes a download on the Scheduler: stores the stream, stamps updated_on, tells subscribers
 * and picks the next asset, so downloads run one after another.
 */
package unnamed;

import java.io.InputStream;

final class AssetStreamTask implements Runnable {
    private AssetManager manager;
    private InputStream stream;
    private String assetName;

    AssetStreamTask(AssetManager manager, String name, InputStream stream) {
        this.manager = manager;
        this.assetName = name;
        this.stream = stream;
    }

    public final void run() {
        try {
            this.manager.log.info("on worker result - " + this.assetName);
            this.manager.storage.writeAsset(this.assetName, this.stream);
            // updated_on is stamped only for configured assets, but subscribers are notified
            // either way.
            if(this.manager.assets.get(this.assetName) != null) {
                ((AssetConfig)this.manager.assets.get(this.assetName)).setUpdatedOn(Long.valueOf(ConfigReader.now()));
            }

            this.manager.notifyListeners(this.assetName);
            this.manager.downloadNext();
        } finally {
            // The stream is closed even if writing, a listener or downloadNext throws.
            ConfigReader.closeQuietly(this.stream);
        }

    }
}
