package unnamed;

/**
 * Stand-in (obrorio SDK): calls one function of the event script with a call id; the script
 * reads its input with Android.getInputParams(id) and answers with Android.onResult(id, json).
 */
class ScriptCallTask implements Runnable {
    private final WebEventHandler owner;
    private final String function, callbackId;

    ScriptCallTask(WebEventHandler owner, String function, String callbackId) {
        this.owner = owner;
        this.function = function;
        this.callbackId = callbackId;
    }

    @Override
    public final void run() {
        if (owner.webView != null) owner.webView.loadUrl("javascript:" + function + "(" + org.json.JSONObject.quote(callbackId) + ")");
    }
}
