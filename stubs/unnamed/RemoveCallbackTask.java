package unnamed;

/** Stand-in (obrorio SDK): drops a script result that no caller took. */
final class RemoveCallbackTask implements Runnable {
    private final WebEventHandler owner;
    private final String callbackId;

    RemoveCallbackTask(WebEventHandler owner, String callbackId) {
        this.owner = owner;
        this.callbackId = callbackId;
    }

    @Override
    public void run() {
        synchronized (owner) {
            owner.callbackResults.remove(callbackId);
        }
    }
}
