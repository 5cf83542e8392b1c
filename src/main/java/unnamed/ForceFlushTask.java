/*
 * On the Dispatcher thread, reduces the set e.c.a(owner) to the single entry e.b.SDK_CONFIG, then
 * runs the Runnable returned by e.c.d(owner).
 */
package unnamed;

import com.obrorio.android.configuration.e;

public final class ForceFlushTask implements Runnable {

    private e.c owner;

    public ForceFlushTask(e.c owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Dispatcher.getInstance().assertOnThread();
        owner.a.e("forceFlush");
        e.c.a(owner).clear();
        e.c.a(owner).add(e.b.SDK_CONFIG);
        e.c.d(owner).run();
    }
}
