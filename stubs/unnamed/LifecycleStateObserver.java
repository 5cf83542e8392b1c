package unnamed;

import android.arch.lifecycle.Lifecycle;

/** Told each lifecycle event of a source. */
interface LifecycleStateObserver {
    void onStateChanged(LifecycleSource source, Lifecycle.Event event);
}
