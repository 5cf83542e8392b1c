/* Part of the belbelix ad SDK's stand-in: one property of a JSON-described view, {"name", "type", "value"}; a() tells whether it is complete. */
package com.belbelix.sdk.nativead.json2view;

import org.json.JSONException;
import org.json.JSONObject;

public class b {

    public final String name;
    public final String type;
    public final String value;

    public b(JSONObject json) throws JSONException {
        name = json.getString("name");
        type = json.optString("type", "string");
        value = json.optString("value", null);
    }

    public boolean a() {
        return name.length() > 0 && value != null;
    }

    public boolean isLayout() {
        return name.startsWith("layout_");
    }
}
