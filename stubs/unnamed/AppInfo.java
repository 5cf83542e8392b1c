/*
 * Reads app_id and sid from the config's top; getSessionId just returns getSid.
 */
package unnamed;

import org.json.JSONObject;

import com.obrorio.android.configuration.c;

/** Stand-in (obrorio SDK): the app id and session id, from the top of the config. */
public final class AppInfo extends c {
    public AppInfo(ConfigJson node) {
        super(node);
    }

    @Override
    public JSONObject a() {
        return null;
    }

    public static boolean hasChanges(JSONObject first, JSONObject second) {
        return first.has("app_id") || first.has("sid") || second.has("app_id") || second.has("sid");
    }

    public AppInfo copy() {
        return new AppInfo(new JsonConfig().fromString(a_4.serialize()));
    }

    public String getAppId() {
        return a_4.getString("app_id", null);
    }

    public String getSid() {
        return a_4.getString("sid", null);
    }

    public String getSessionId() {
        return getSid();
    }
}
