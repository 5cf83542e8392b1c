/* Part of the belbelix ad SDK's stand-in: the URLs a creative pings at its impression and click. */
package com.belbelix.sdk.network.parsers;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Callbacks {

    public final List<String> impressionUrls;
    public final List<String> clickUrls;

    public Callbacks(List<String> impressionUrls, List<String> clickUrls) {
        this.impressionUrls = impressionUrls;
        this.clickUrls = clickUrls;
    }

    public static Callbacks from(JSONObject json) {
        return new Callbacks(urls(json == null ? null : json.optJSONArray("impressionUrls")),
                urls(json == null ? null : json.optJSONArray("clickUrls")));
    }

    private static List<String> urls(JSONArray array) {
        List<String> urls = new ArrayList<String>();
        for (int i = 0; array != null && i < array.length(); i++) {
            urls.add(array.optString(i));
        }
        return urls;
    }
}
