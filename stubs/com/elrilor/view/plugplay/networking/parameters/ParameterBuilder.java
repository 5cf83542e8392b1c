/* Stand-in for the elrilor ad SDK: adds its parameters to an ad request. */
package com.elrilor.view.plugplay.networking.parameters;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ParameterBuilder {
    public static class AdRequestInput {
        public final Hashtable<String, String> queryArgs = new Hashtable<>();
        public final BidRequest bidRequest = new BidRequest();
    }

    /** The OpenRTB request sent beside the query, when anything is put in it. */
    public static class BidRequest {
        private final JSONObject json = new JSONObject();

        public JSONObject getJsonObject() throws JSONException {
            return json;
        }
    }

    public abstract void appendBuilderParameters(AdRequestInput input);
}
