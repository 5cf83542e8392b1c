/*
 * Runnable that, when run, enqueues its request with a DispatchCallback built around this task.
 * That callback receives the task, whose four final fields are package-visible.
 */
package unnamed;

final class DispatchTask implements Runnable {
    final Session owner;
    final Request3 request;
    final Callback callback;
    final Runnable action;

    DispatchTask(Session owner, Request3 request, Callback callback, Runnable action) {
        this.owner = owner;
        this.request = request;
        this.callback = callback;
        this.action = action;
    }

    @Override
    public final void run() {
        request.enqueue(new DispatchCallback(this));
    }
}
