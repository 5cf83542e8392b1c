package unnamed;

import android.arch.lifecycle.Lifecycle;

/** Told each lifecycle event of an owner. */
interface EventObserver {
    void onStateChanged(LifecycleOwner source, Lifecycle.Event event);
}
