/*
 * Consumes the changes that ObservableConfig.ChangeListener collects. If e.e(config) holds a
 * Runnable, that task runs instead and is then cleared, and e.f(config) is passed to config.a().a
 * and config.a().c. Otherwise, the pending JSONObject is taken and reset under the config's lock.
 * It is then passed to JsonConfig.applyChanges along with the e.a(config) array and the SDK_CONFIG
 * index, and e.c(config).a is called for SDK_CONFIG. A non-null result is given, with the changes,
 * to each listener in e.j(config).
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.obrorio.android.configuration.e;

public final class PartialUpdateTask implements Runnable {
    private e config;

    public PartialUpdateTask(e config) {
        this.config = config;
    }

    @Override
    public final void run() {
        config.a().b();
        if (e.e(config) != null) {
            // a pending task runs instead of the partial update
            config.a().a(e.e(config));
            e.e(config).run();
            e.a(config, (Runnable) null);
            config.a().a(e.f(config));
            config.a().c(e.f(config));
        } else {
            e.b(config).f("partial update");
            JSONObject partial;
            // Taking and nulling the object under the lock means a change recorded by onChanged
            // after this point starts a new pending object for the next run.
            synchronized (config) {
                partial = e.g(config);
                e.a(config, (JSONObject) null);
            }
            JSONObject toShare;
            if (partial != null) {
                e.b(config).a("syncPartialChanges", partial);
                try {
                    if (e.a(config)[e.b.SDK_CONFIG.b()] == null) {
                        e.a(config)[e.b.SDK_CONFIG.b()] = new JSONObject();
                    }

                    // applyChanges gets the whole array and the SDK_CONFIG index rather than the
                    // slot alone. The slot was given an empty object above if it was still null.
                    toShare = JsonConfig.applyChanges(e.h(config), e.a(config), e.b.SDK_CONFIG.b(), partial, e.b(config));
                    e.c(config).a(e.b.SDK_CONFIG);
                } catch (JSONException ex) {
                    e.b(config).b(ex);
                    // A JSONException ends the run before e.i and the listeners are reached. The
                    // taken changes are not put back.
                    return;
                }
                e.b(config).a("theChange", toShare);
            } else {
                e.b(config).f("nothing to do");
                toShare = null;
            }
            // Listeners are called only when there were pending changes and applyChanges returned
            // a non-null result.
            if (toShare != null) {
                e.i(config);
                for (e.a listener : (ArrayList<e.a>) e.j(config)) {
                    listener.a(e.k(config), toShare, partial);
                }
            }
        }
    }
}
