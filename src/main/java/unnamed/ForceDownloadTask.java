/*
 * Restarts downloading with one named asset, replacing any running download; names not in the
 * config are ignored. It passes a null DownloadConfig and 0 as the last argument, skipping the
 * per-asset and alternative configs. Completion flows through onDownloaded like any other
 * download, which then resumes downloadNext.
 */
package unnamed;

final class ForceDownloadTask implements Runnable {
    private AssetManager manager;
    private String assetName;

    ForceDownloadTask(AssetManager manager, String assetName) {
        this.manager = manager;
        this.assetName = assetName;
    }

    public final void run() {
        this.manager.log.info("force download - " + this.assetName);
        AssetConfig config = (AssetConfig)this.manager.assets.get(this.assetName);
        if(config != null) {
            this.manager.stopDownload();
            this.manager.downloader = new Downloader((DownloadConfig)null);
            this.manager.downloader.setPartialsDir(this.manager.partialsDir);
            this.manager.downloader.setListener(this.manager);
            String url = this.manager.urlResolver.buildUrl(config.getUrlConfig());
            this.manager.downloader.download(this.assetName, url, 0.0D);
        }

    }
}
