package com.obrorio.android.configuration;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in (obrorio SDK): the config scopes and their storage, as the file storage sees them. */
public final class ConfigManager {
    /** The scopes are the provider's {@link e.b}. */
    public interface Scope {
        static e.b[] values() {
            return e.b.values();
        }
    }

    public interface ConfigStorage {
        JSONObject loadConfig(Scope scope) throws IOException, JSONException;

        void saveConfig(Scope scope, JSONObject data) throws IOException;

        boolean hasConfig();

        /** The provider's names for loadConfig and saveConfig. */
        default JSONObject a(Scope scope) throws IOException, JSONException {
            return loadConfig(scope);
        }

        default void a(Scope scope, JSONObject data) throws IOException {
            saveConfig(scope, data);
        }
    }
}
