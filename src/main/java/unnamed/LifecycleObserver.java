/*
 * Passes every lifecycle state change to the handler twice with a null last argument: first with
 * false, then with true.
 */
package unnamed;

import android.arch.lifecycle.Lifecycle;
import android.support.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class LifecycleObserver implements EventObserver {

    private EventHandler handler;

    public LifecycleObserver(EventHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        handler.handleEvent(source, event, false, null);
        handler.handleEvent(source, event, true, null);
    }
}
