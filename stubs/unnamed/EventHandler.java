package unnamed;

import android.arch.lifecycle.Lifecycle;

/** Handles a lifecycle event, once for the specific callbacks and once for the catch-all ones. */
interface EventHandler {
    void handleEvent(LifecycleOwner source, Lifecycle.Event event, boolean onAny, Object logger);
}
