package com.obrorio.android.configuration;

import org.json.JSONObject;

import unnamed.ConfigJson;

/**
 * Stand-in (obrorio SDK): the same config base as {@link c}; its subclasses read the node under
 * the names configStore, store and config, and name the JSON hook toJson().
 */
public abstract class BaseConfig extends c {
    public ConfigJson configStore, store, config;

    public BaseConfig(ConfigJson node) {
        super(node);
        configStore = store = config = a_4;
    }

    public abstract JSONObject toJson();

    @Override
    public JSONObject a() {
        return toJson();
    }
}
