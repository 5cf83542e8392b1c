package unnamed;

import android.arch.lifecycle.Lifecycle;

/**
 * Passes every event, together with target, to callbackInfo; both are given at construction.
 */
class LifecycleEventForwarder implements LifecycleStateObserver {
    private Object target;
    private CallbackCache.CallbackInfo callbackInfo;

    LifecycleEventForwarder(Object target, CallbackCache.CallbackInfo callbackInfo) {
        this.target = target;
        this.callbackInfo = callbackInfo;
    }

    @Override
    public void onStateChanged(LifecycleSource source, Lifecycle.Event event) {
        this.callbackInfo.invoke(source, event, this.target);
    }
}
