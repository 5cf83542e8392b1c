/*
 * Keeps downloaded assets in an AssetStorage up to date, fetching one asset at a time with a
 * Downloader. setConfig installs copies of the asset configs and posts NextDownloadTask, and
 * downloadNext picks the asset that expires soonest and starts its download. onDownloaded hands
 * the stream to an AssetStreamTask on the Scheduler, which stores it, stamps updated_on, notifies
 * subscribers and calls downloadNext again, closing the loop. AssetCleanupTask runs alongside
 * every ten minutes to delete expired data. Many methods call Scheduler.checkThread, while
 * forceDownload, rewriteAsset and onDownloaded post their work to the Scheduler instead.
 */
package unnamed;

import android.text.format.DateUtils;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public final class AssetManager implements Downloader.Listener {
    Logger2 log = Logger2.getInstance().withTag(this);
    UrlBuilder urlResolver;
    AssetStorage storage;
    /**
     * Asset name to this manager's own AssetConfig objects; null until the first setConfig and
     * replaced as a whole on each config change.
     */
    Map assets;
    File partialsDir;
    /**
     * Asset name to a LinkedList of subscribers, kept in subscription order.
     */
    private HashMap listeners = new HashMap();
    /**
     * Always the same instance, so the remove-then-post in scheduleCleanup leaves at most one
     * cleanup pending.
     */
    Runnable cleanupTask = new AssetCleanupTask(this);
    /**
     * Also a single instance, so setConfig can remove a pending run before posting again.
     */
    private Runnable downloadTask = new NextDownloadTask(this);
    /**
     * The current download, if any; downloadNext and ForceDownloadTask both call stopDownload
     * before replacing it.
     */
    Downloader downloader;
    /**
     * Used instead of an asset's own download config when that config's useAlternative is true;
     * kept when setConfig is passed null.
     */
    DownloadConfig alternativeConfig;

    /**
     * Runs the cleanup right away. Because assets is still null, it only logs a skip and schedules
     * the next pass ten minutes later.
     */
    public AssetManager(UrlBuilder urlResolver, AssetStorage storage) {
        Scheduler.getInstance().checkThread();
        this.urlResolver = urlResolver;
        this.storage = storage;
        if(urlResolver != null && storage != null)
            this.log.info("created");
        else
            this.log.warn("no services were provided");
        this.cleanupTask.run();
    }

    /**
     * Builds new AssetConfig objects over derive(null) of each source JSON, so setUpdatedOn and
     * other edits land on the manager's objects rather than the caller's.
     */
    private static Map copyAssets(Map src) {
        HashMap assets = new HashMap();
        Iterator iterator = src.entrySet().iterator();

        while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            String name = (String)entry.getKey();
            AssetConfig config = (AssetConfig)entry.getValue();
            config = new AssetConfig(config.a_4.derive((JSONObject)null));
            assets.put(name, config);
        }

        return assets;
    }

    @Override
    public final boolean onDownloaded(String key, InputStream data) {
        if(data == null) {
            this.log.logValue("data", null);
        } else {
            Scheduler.getInstance().post(new AssetStreamTask(this, key, data));
        }
        return true;
    }

    /**
     * Listeners run synchronously in subscription order. A listener subscribed twice is called
     * twice, and a name with no subscribers is ignored.
     */
    protected final void notifyListeners(String assetName) {
        Scheduler.getInstance().checkThread();
        this.log.info("notifyListeners " + assetName);
        LinkedList list = (LinkedList)this.listeners.get(assetName);
        if(list != null) {
            Iterator iterator = list.iterator();

            while(iterator.hasNext()) {
                AssetUpdateListener listener = (AssetUpdateListener)iterator.next();
                listener.onAssetUpdated(assetName);
            }
        }

    }

    /**
     * 600000 ms is ten minutes; removing first keeps a single cleanup pending however often this
     * is called.
     */
    void scheduleCleanup() {
        Scheduler.getInstance().remove(this.cleanupTask);
        Scheduler.getInstance().postDelayed(this.cleanupTask, 600000L);
    }

    void downloadNext() {
        Scheduler.getInstance().checkThread();
        // Cancels any running download first, so only one Downloader is active.
        this.stopDownload();
        this.log.info("Find the next asset download");
        Long time = ConfigReader.now();
        String assetToDownload = null;
        Integer minTimeToExpire = null;
        AssetConfig config = null;
        Iterator iterator = this.assets.keySet().iterator();

        // Pick the asset that expires soonest; a never-downloaded asset wins immediately
        while(iterator.hasNext()) {
            String assetName = (String)iterator.next();
            AssetConfig assetConfig = (AssetConfig)this.assets.get(assetName);
            if(assetConfig.getUpdatedOn() == null) {
                this.log.info("* Asset " + assetName + " was never updated, must be downloaded now!");
                minTimeToExpire = Integer.valueOf(0);
                assetToDownload = assetName;
                config = assetConfig;
                break;
            }

            if(assetConfig.getTtl() == null) {
                this.log.info("* Asset " + assetName + " does not have ttl, it wont expire, skipping.");
            } else {
                // Seconds left are ttl minus the time since updated_on: ttl 600, updated_on 1000
                // and now 1300 give 300, and an overdue asset goes negative. The smallest value
                // wins.
                Integer downSec = Integer.valueOf(assetConfig.getTtl().intValue() - (int)(time.longValue() - assetConfig.getUpdatedOn().longValue()));
                this.log.info(new StringBuilder("* Asset ").append(assetName).append(" needs update ").append(DateUtils.getRelativeTimeSpanString(((long)downSec.intValue() + time.longValue()) * 1000L, time.longValue() * 1000L, 0L)).toString());
                if(minTimeToExpire == null || downSec.intValue() < minTimeToExpire.intValue()) {
                    minTimeToExpire = downSec;
                    assetToDownload = assetName;
                    config = assetConfig;
                }
            }
        }

        if(minTimeToExpire == null) {
            this.log.info("No assets to download.");
        } else {
            DownloadConfig downloadConfig = config.getDownloadConfig();
            // Swaps in the manager-wide alternativeConfig for this one download.
            if(downloadConfig.useAlternative()) {
                downloadConfig = this.alternativeConfig;
                this.log.info("Use alternative downloader config for asset " + assetToDownload);
            }

            this.downloader = new Downloader(downloadConfig);
            this.downloader.setPartialsDir(this.partialsDir);
            this.downloader.setListener(this);
            String url = this.urlResolver.buildUrl(config.getUrlConfig());
            this.log.info("Downloading " + assetToDownload + " from url " + url + " " + DateUtils.getRelativeTimeSpanString(((long)minTimeToExpire.intValue() + time.longValue()) * 1000L, time.longValue() * 1000L, 0L));
            // The seconds left, 0 for a never-updated asset, are passed as the last argument.
            this.downloader.download(assetToDownload, url, (double)minTimeToExpire.intValue());
        }
    }

    public final byte[] readAsset(String key) {
        Scheduler.getInstance().checkThread();
        return this.storage.readAsset(key);
    }

    public final void stopDownload() {
        Scheduler.getInstance().checkThread();
        if(this.downloader != null) {
            this.downloader.cancel();
            this.downloader.close();
            this.downloader = null;
        }

    }

    public final void setPartialsDir(File tmpDir) {
        this.log.info("setPartialsTmpDir " + tmpDir.getAbsolutePath());
        this.partialsDir = tmpDir;
    }

    /**
     * Returns null rather than a File when nothing is stored under the key.
     */
    public final File getAssetFile(String key) {
        Scheduler.getInstance().checkThread();
        File file = this.storage.getFile(key);
        return file.exists()?file:null;
    }

    /**
     * Runs later on the Scheduler; ForceDownloadTask ignores names that are not in the current
     * config.
     */
    public final void forceDownload(String key) {
        Scheduler.getInstance().post(new ForceDownloadTask(this, key));
    }

    public final boolean hasAsset(String key) {
        Scheduler.getInstance().checkThread();
        return this.storage.hasAsset(key);
    }

    public final void subscribe(String assetName, AssetUpdateListener listener) {
        Scheduler.getInstance().checkThread();
        this.log.info("subscribeOnAssetUpdated " + assetName + " " + listener);
        LinkedList list = (LinkedList)this.listeners.get(assetName);
        if(list == null) {
            list = new LinkedList();
            this.listeners.put(assetName, list);
        }

        list.add(listener);
    }

    /**
     * Null when no config has been set yet or the name is not configured.
     */
    public final Long getUpdatedOn(String assetName) {
        if(this.assets == null) {
            return null;
        } else {
            AssetConfig config = (AssetConfig)this.assets.get(assetName);
            return config == null?null:config.getUpdatedOn();
        }
    }

    public final void rewriteAsset(String assetName, byte[] data) {
        Scheduler.getInstance().post(new AssetRewriteTask(this, assetName, data));
    }

    /**
     * Two null maps count as equal; otherwise the maps must match in size and in per-name equals.
     * On a change, it stops the current download, deletes stored data for names no longer
     * configured, runs a cleanup pass, installs copies and restarts the download loop.
     */
    public final void setConfig(Map config, DownloadConfig alternativeConfig) {
        Scheduler.getInstance().checkThread();
        boolean isEqual = true;
        if(this.assets == null && config != null) {
            isEqual = false;
        } else if(config == null && this.assets != null) {
            isEqual = false;
        } else if(this.assets != null || config != null) {
            if(this.assets.size() != config.size()) {
                isEqual = false;
            } else {
                Iterator iterator = this.assets.entrySet().iterator();

                while(iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry)iterator.next();
                    AssetConfig assetConfig = (AssetConfig)config.get(entry.getKey());
                    if(assetConfig == null) {
                        isEqual = false;
                        break;
                    }

                    if(!assetConfig.equals(entry.getValue())) {
                        isEqual = false;
                        break;
                    }
                }
            }
        }

        // A null alternativeConfig against a stored non-null one still counts as a change,
        // although the stored one is kept below.
        if(isEqual && (alternativeConfig == null && this.alternativeConfig == null || alternativeConfig != null && alternativeConfig.equals(this.alternativeConfig))) {
            this.log.info("setConfig nothing to do");
        } else {
            this.log.info("setConfig init");
            this.stopDownload();
            if(this.assets != null) {
                Set currentNames = this.assets.keySet();
                Set newNames = config.keySet();
                Iterator iterator = currentNames.iterator();

                while(iterator.hasNext()) {
                    String assetName = (String)iterator.next();
                    if(!newNames.contains(assetName)) {
                        this.log.info("Delete asset - not on config anymore - " + assetName);
                        this.storage.deleteAsset(assetName);
                    }
                }
            }

            // The cleanup runs before assets is replaced, so it checks the old configs. It also
            // restarts the ten-minute timer through scheduleCleanup.
            this.cleanupTask.run();
            this.assets = copyAssets(config);
            if(alternativeConfig != null) {
                this.alternativeConfig = alternativeConfig.copy();
            }

            if(config.size() == 0) {
                this.log.info("setConfig Config is empty, skip");
            } else {
                // Removing first avoids queueing two NextDownloadTask runs.
                Scheduler.getInstance().remove(this.downloadTask);
                Scheduler.getInstance().post(this.downloadTask);
            }
        }
    }

    /**
     * Backing store keyed by asset name, used by the manager and its tasks for every read, write
     * and delete.
     */
    public interface AssetStorage {
        void writeAsset(String key, InputStream stream);

        boolean hasAsset(String key);

        File getFile(String key);

        byte[] readAsset(String key);

        void deleteAsset(String key);
    }

    /**
     * Called from notifyListeners with the asset name after new data has been stored.
     */
    public interface AssetUpdateListener {
        void onAssetUpdated(String key);
    }
}
