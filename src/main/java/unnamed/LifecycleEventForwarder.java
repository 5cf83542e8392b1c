package unnamed;

import android.arch.lifecycle.Lifecycle;

/**
 * Passes every event, together with target, to callbackInfo, which must be set before the first
 * event arrives.
 */
class LifecycleEventForwarder implements LifecycleStateObserver {
    private Object target;
    private CallbackCache.CallbackInfo callbackInfo;

    @Override
    public void onStateChanged(LifecycleSource source, Lifecycle.Event event) {
        this.callbackInfo.invoke(source, event, this.target);
    }
}
