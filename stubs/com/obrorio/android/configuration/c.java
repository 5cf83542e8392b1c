package com.obrorio.android.configuration;

import org.json.JSONObject;

import unnamed.ConfigJson;
import unnamed.JsonConfig;

/**
 * Stand-in (obrorio SDK, not in the first commit): base of the typed config views. It wraps one
 * config node, a fresh empty one for null; two views are equal when their JSON is.
 */
public abstract class c {
    public ConfigJson a_4;

    public c(ConfigJson node) {
        a_4 = node == null ? new JsonConfig() : node;
    }

    public abstract JSONObject a();

    @Override
    public boolean equals(Object other) {
        return other != null && other.getClass() == getClass() && a_4.serialize().equals(((c) other).a_4.serialize());
    }

    @Override
    public int hashCode() {
        return a_4.serialize().hashCode();
    }
}
