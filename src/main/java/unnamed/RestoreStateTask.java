/*
 * Reloads each scope's JSON from e.c(config).a().a(scope) into the array e.a(config) at index
 * scope.b(), using an empty object when the read returns null. The first exception stops the loop
 * and runs e.d(config) instead of config.b(). Slots after the failing scope keep their earlier
 * contents.
 */
package unnamed;

import org.json.JSONObject;

import com.obrorio.android.configuration.e;

public final class RestoreStateTask implements Runnable {
    private e config;

    public RestoreStateTask(e config) {
        this.config = config;
    }

    @Override
    public final void run() {
        e.a(config, (Runnable) null);
        config.a().b();
        e.b(config).e("restore state");
        boolean failed = false;
        for (e.b scope : e.b.values()) {
            int i = scope.b();
            // Nulling the slot first means a failed read leaves it null rather than stale.
            e.a(config)[i] = null;
            try {
                e.a(config)[i] = e.c(config).a().a(scope);
            } catch (Exception ex) {
                e.b(config).b(ex);
                failed = true;
            }
            if (failed) break;

            if (e.a(config)[i] == null) {
                e.a(config)[i] = new JSONObject();
            }
        }

        if (failed) {
            e.d(config).run();
        } else
            config.b();
    }
}
