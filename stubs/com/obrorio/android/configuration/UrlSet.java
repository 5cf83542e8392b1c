package com.obrorio.android.configuration;

import java.util.ArrayList;

import org.json.JSONArray;

import unnamed.ConfigJson;

/**
 * Stand-in (obrorio SDK): a URL with the kinds of query params UrlBuilder adds to it, kept in a
 * config node as {"url": ..., "url_info": [names]}.
 */
public class UrlSet {
    public enum UrlInfo {
        System, Localization, SdkVersion, UserAgent, Os, OsVersion, DeviceIds, Completions, Video, CustomParams,
        ExtendedApi, Timestamp, Base, Display, App, AppVersion, AppId, Sid, User
    }

    private final ConfigJson node;

    public UrlSet(ConfigJson node) {
        this.node = node == null ? new unnamed.JsonConfig() : node;
    }

    public String getUrl() {
        return node.getString("url", null);
    }

    public UrlInfo[] getUrlInfos() {
        ArrayList<UrlInfo> infos = new ArrayList<>();
        for (Object name : node.getArray("url_info", new String[0], String.class)) {
            try {
                infos.add(UrlInfo.valueOf((String) name));
            } catch (IllegalArgumentException unknown) {
                // a kind this SDK does not know adds nothing
            }
        }
        return infos.toArray(new UrlInfo[0]);
    }

    /** Copies the URL and its param kinds from another set. */
    public void a(UrlSet other) {
        node.putString("url", other.getUrl());
        node.putArray("url_info", other.node.getArray("url_info", new String[0], String.class));
    }

    public void a(String url) {
        node.putString("url", url);
    }

    public void a(UrlInfo info) {
        ArrayList<Object> names = new ArrayList<>();
        for (Object name : node.getArray("url_info", new String[0], String.class)) names.add(name);
        names.add(info.name());
        node.putArray("url_info", names.toArray(new String[0]));
    }

    /** The set as JSON text. */
    public String j() {
        return node.serialize();
    }
}
