/*
 * On the main looper, reports the AdActivity class to ExternalBridge.onActivityCreated.
 */
package unnamed;

final class StartActivityTask implements Runnable {
    StartActivityTask(AdColonyService service) {
    }

    public final void run() {
        ExternalBridge.getInstance().onActivityCreated(AdActivity.class);
    }
}
