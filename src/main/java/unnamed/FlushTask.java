/*
 * Runs on the Dispatcher thread, which assertOnThread checks. For each scope in the set
 * e.c.a(owner), it passes the scope and e.c.b(owner).a(scope) to e.c.c(owner).a. It then empties
 * that set and passes the current time in milliseconds to e.c.a(owner, long).
 */
package unnamed;

import java.io.IOException;
import java.util.Date;
import java.util.Set;

import com.obrorio.android.configuration.e;

public final class FlushTask implements Runnable {

    private e.c owner;

    public FlushTask(e.c owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Dispatcher.getInstance().assertOnThread();
        owner.a.e("flush!");
        for (e.b scope : (Set<e.b>)e.c.a(owner)) {
            try {
                owner.a.a("scope", scope);
                e.c.c(owner).a(scope, e.c.b(owner).a(scope));
            } catch (IOException ex) {
                owner.a.b(ex);
            }
        }
        e.c.a(owner).clear();
        e.c.a(owner, new Date().getTime());
    }
}
