package unnamed;

/** Stand-in (obrorio SDK): asks the event script for the flows after a config change. */
final class StateChangeTask extends ScriptCallTask {
    StateChangeTask(WebEventHandler owner, String callbackId) {
        super(owner, "onStateChange", callbackId);
    }
}
