package unnamed;

import android.arch.lifecycle.Lifecycle;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

/** The lifecycle callbacks of an observer's class, by event. */
final class CallbackCache {
    static final class CallbackInfo {
        private final Map<Lifecycle.Event, List<Method>> methods;

        CallbackInfo(Map<Lifecycle.Event, List<Method>> methods) {
            this.methods = methods;
        }

        /** Calls the target's methods for the event, passing the source to those that take one. */
        void invoke(LifecycleSource source, Lifecycle.Event event, Object target) {
            List<Method> handlers = methods.get(event);
            if (handlers == null) return;
            try {
                for (Method method : handlers) {
                    if (method.getParameterTypes().length == 0) method.invoke(target);
                    else method.invoke(target, source);
                }
            } catch (ReflectiveOperationException ex) {
                throw new IllegalStateException(ex);
            }
        }
    }
}
