package unnamed;

/** Stand-in (obrorio SDK): asks the event script for an event's current flow. */
final class CurrentFlowTask extends ScriptCallTask {
    CurrentFlowTask(WebEventHandler owner, String callbackId) {
        super(owner, "calculateCurrentFlow", callbackId);
    }
}
