/*
 * Ad listener for ShowTask: logs the start and, on finish, runs the completion task from showAd.
 */
package unnamed;

class ShowCallback {
    final ShowTask showTask;

    ShowCallback(ShowTask showTask) {
        this.showTask = showTask;
    }

    public void onAdStarted() {
        this.showTask.manager.log.info("onAdColonyAdStarted");
    }

    public void onAdFinished() {
        this.showTask.onDone.run();
    }
}
