/*
 * On the main looper, reports a new AdActivity for this service to
 * ExternalBridge.onActivityDestroyed.
 */
package unnamed;

final class LaunchActivityTask implements Runnable {
    private LaunchTask task;

    LaunchActivityTask(LaunchTask task) {
        this.task = task;
    }

    public final void run() {
        ExternalBridge.getInstance().onActivityDestroyed(new AdActivity(this.task.manager));
    }
}
