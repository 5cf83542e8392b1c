package com.obrorio.android.configuration;

import org.json.JSONObject;

import unnamed.ObservableConfig;

/** Stand-in (obrorio SDK): the listener type of the config provider {@link e}. */
public interface ConfigProvider {
    interface Listener extends e.a {
        void onConfigUpdated(ObservableConfig config, JSONObject changes, JSONObject baseChanges);

        @Override
        default void a(ObservableConfig config, JSONObject changes, JSONObject baseChanges) {
            onConfigUpdated(config, changes, baseChanges);
        }
    }
}
