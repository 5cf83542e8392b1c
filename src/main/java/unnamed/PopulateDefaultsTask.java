/*
 * Builds the initial DEFAULT_CONFIG scope from fixed values. These are a UrlSet listing several
 * UrlInfo parts; download settings with factor 2.0, delay 10.0, limit -1, timeout 30 and 10
 * retries; and the number 60 under the key named by DEFAULT_CONFIG.c(). The JSON text is assembled
 * by hand, passed to config.b with the scope, and then config.b() is called. Before that,
 * e.e(config) is cleared and config.a().b() is called.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import com.obrorio.android.configuration.e;
import com.obrorio.android.configuration.UrlSet;

public final class PopulateDefaultsTask implements Runnable {
    private e config;

    public PopulateDefaultsTask(e config) {
        this.config = config;
    }

    @Override
    public final void run() {
        e.a(config, (Runnable) null);
        config.a().b();
        e.b(config).e("populate default(init) config");
        try {
            UrlSet urlSet = new UrlSet(null);
            urlSet.a(e.f());
            urlSet.a(UrlSet.UrlInfo.System);
            urlSet.a(UrlSet.UrlInfo.DeviceIds);
            urlSet.a(UrlSet.UrlInfo.User);
            urlSet.a(UrlSet.UrlInfo.App);

            DownloadConfig downloadConfig = new DownloadConfig(null);
            downloadConfig.setFactor(2.0);
            downloadConfig.setDelay(10.0);
            downloadConfig.setLimit(-1);
            downloadConfig.setTimeout(30);
            downloadConfig.setRetries(10);

            // The text takes the shape {"<key>" : 60, "urls" : {"default_config" : <urlSet.j()>},
            // "download" : <downloadConfig.toJson()>}. Both inserted values are spliced in as raw
            // text, so the parse succeeds only if they render as JSON values.
            config.b(e.b.DEFAULT_CONFIG, new JSONObject("{\"" + e.b.DEFAULT_CONFIG.c() + "\" : 60" +
                    ", \"urls\" : { " +
                    "              \"default_config\" : " + urlSet.j() +
                    "}, \"download\" : " + downloadConfig.toJson() + "}"));
            e.b(config).a("initial config", e.a(config)[e.b.DEFAULT_CONFIG.b()]);
            config.b();
        } catch (JSONException ex) {
            // A parse failure goes to e.b(config).b, and config.b() is skipped.
            e.b(config).b(ex);
        }
    }
}
