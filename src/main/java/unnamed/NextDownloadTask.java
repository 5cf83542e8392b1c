/*
 * Reusable Runnable that calls AssetManager.downloadNext; setConfig posts it through the
 * Scheduler.
 */
package unnamed;

final class NextDownloadTask implements Runnable {
    private AssetManager manager;

    NextDownloadTask(AssetManager manager) {
        this.manager = manager;
    }

    public final void run() {
        this.manager.downloadNext();
    }
}
