/*
 * Optional minimum and maximum capacity parsed from JSON. The builder keeps only the keys that are
 * present, and build() drops any value below 1, so each bound ends up either null or at least 1.
 */
package unnamed;

import org.json.JSONObject;

public class CapacityConfig {

    public final Integer min;
    public final Integer max;

    /*
     * *************************************
     * Constructors
     * *************************************
     */
    protected CapacityConfig(Integer min, Integer max) {
        this.min = min;
        this.max = max;
    }

    /*
     * *************************************
     * Builder
     * *************************************
     */
    public static class CapacityBuilder {

        protected Integer min;
        protected Integer max;

        public CapacityBuilder(JSONObject json) {
            // -1 marks an absent key, so an explicit -1 is treated as absent; build() would drop
            // it anyway.
            if (json.optInt("min", -1) != -1) {
                min = json.optInt("min");
            }
            if (json.optInt("max", -1) != -1) {
                max = json.optInt("max");
            }
        }

        public CapacityConfig build() {
            // E.g. min 0 becomes null while max 5 is kept.
            if (min != null && min < 1) {
                // Values out of bounds are ignored
                min = null;
            }
            if (max != null && max < 1) {
                max = null;
            }

            return new CapacityConfig(min, max);
        }

    }
}
