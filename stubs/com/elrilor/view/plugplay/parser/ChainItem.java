/* Stand-in for the elrilor ad SDK: one creative of an ad unit's chain: HTML, or a video, with its tracking URLs. */
package com.elrilor.view.plugplay.parser;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChainItem {
    public String type, html, mediaUrl, transaction;
    public final Map<String, String> tracking = new HashMap<>();
    private String parseError;

    public ChainItem(String json) {
        try {
            JSONObject item = new JSONObject(json);
            type = item.getString("type");
            html = item.optString("html", null);
            mediaUrl = item.optString("media", null);
            transaction = item.optString("transaction", null);
            JSONObject urls = item.optJSONObject("tracking");
            for (Iterator<String> it = urls == null ? null : urls.keys(); it != null && it.hasNext(); ) {
                String event = it.next();
                tracking.put(event, urls.getString(event));
            }
            if (!"html".equals(type) && !"video".equals(type)) parseError = "Bad server response - unknown creative type " + type;
        } catch (JSONException ex) {
            parseError = "Bad server response - " + ex.getMessage();
        }
    }

    boolean hasParseError() {
        return parseError != null;
    }

    public String getParseErrorMsg() {
        return parseError;
    }
}
