/*
 * Completion task for showAd; it hops to the main looper to run LaunchActivityTask.
 */
package unnamed;

final class LaunchTask implements Runnable {
    final AdColonyService manager;

    LaunchTask(AdColonyService manager) {
        this.manager = manager;
    }

    public final void run() {
        manager.mainHandler.post(new LaunchActivityTask(this));
    }
}
