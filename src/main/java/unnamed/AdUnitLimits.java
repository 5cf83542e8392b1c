/*
 * Holds per-ad-unit limits parsed from JSON: an optional capacity config and an optional lifetime
 * in milliseconds. AdUnitLimitsBuilder reads the "capacity" object and the "ttl" value in seconds.
 * build() drops a negative lifetime and builds the nested capacity builder only when one was
 * parsed, so either field of the result may be null.
 */
package unnamed;

import android.support.annotation.VisibleForTesting;

import org.json.JSONObject;

public class AdUnitLimits {

    @VisibleForTesting
    public final Long adUnitTtlMillis;
    @VisibleForTesting
    final CapacityConfig capacity;

    protected AdUnitLimits(CapacityConfig capacity, Long adUnitTtlMillis) {
        this.capacity = capacity;
        this.adUnitTtlMillis = adUnitTtlMillis;
    }

    /*
    * *************************************
    * Builder
    * *************************************
    */
    public static class AdUnitLimitsBuilder {

        protected CapacityConfig.CapacityBuilder capacity;
        protected Long ttlMillis;

        public AdUnitLimitsBuilder() {
        }

        public AdUnitLimitsBuilder(JSONObject json) {

            if (json.optJSONObject("capacity") != null) {
                JSONObject jsonCapacity = json.optJSONObject("capacity");
                capacity = new CapacityConfig.CapacityBuilder(jsonCapacity);
            }

            // Because -1 is the absence sentinel, a literal "ttl": -1 in the JSON is treated the
            // same as a missing key.
            if (json.optInt("ttl", -1) != -1) {
                // Converts seconds to milliseconds, e.g. "ttl": 90 gives 90000; multiplying by a
                // long avoids int overflow.
                ttlMillis = json.optInt("ttl") * 1000L;
            }
        }

        public AdUnitLimits build() {
            if (ttlMillis != null && ttlMillis < 0) {
                // Negative TTL does not make sense. ignore this configuration vector completely.
                ttlMillis = null;
            }
            return new AdUnitLimits(capacity == null ? null : capacity.build(), ttlMillis);
        }
    }
}
