/* Part of the belbelix ad SDK's stand-in: how long loading the creative took. */
package com.belbelix.sdk.mediation;

import org.json.JSONException;
import org.json.JSONObject;

public class Latency {

    private final long cdnMillis;

    private Latency(long cdnMillis) {
        this.cdnMillis = cdnMillis;
    }

    public JSONObject asJson() {
        try {
            return new JSONObject().put("cdn", cdnMillis);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static class Builder {
        private long start;
        private long cdnMillis;

        public Builder startCdnMeasure() {
            start = System.currentTimeMillis();
            return this;
        }

        public Builder stopCdnMeasure() {
            cdnMillis = System.currentTimeMillis() - start;
            return this;
        }

        public Latency build() {
            return new Latency(cdnMillis);
        }
    }
}
