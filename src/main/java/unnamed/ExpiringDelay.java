/*
 * Time window that stays active until a computed expiry, or indefinitely in forever mode. The JSON
 * builder switches to timed mode only when "minutes" is present and otherwise lasts forever. The
 * no-argument builder defaults to no delay and not forever, so its result is inactive unless
 * setters change that.
 */
package unnamed;

import org.json.JSONObject;

public final class ExpiringDelay {

    private final long delayMillis;
    private final boolean foreverMode;

    private final long expiresAtMillis;

    private ExpiringDelay(long delayMillis, boolean foreverMode) {
        this.delayMillis = delayMillis;
        this.foreverMode = foreverMode;
        // A zero delay sets the expiry to 0, so the delay is inactive at once unless forever mode
        // is on.
        this.expiresAtMillis = delayMillis != 0 ? System.currentTimeMillis() + delayMillis : 0;
    }

    public boolean isActive() {
        return foreverMode || expiresAtMillis > System.currentTimeMillis();
    }

    /*
     * *************************************
     * Builder
     * *************************************
     */
    public static class DelayBuilder {

        private Long delayMillis;
        private Boolean foreverMode;

        public DelayBuilder() {

        }

        public DelayBuilder(JSONObject json) {
            // Forever mode remains on when "minutes" is absent or equals the -1 sentinel.
            foreverMode = true;
            if (json.optInt("minutes", -1) != -1) {
                // E.g. "minutes": 10 gives 600000 ms and switches to timed mode.
                delayMillis = json.optInt("minutes") * 60L * 1000L;
                foreverMode = false;
            }
        }

        public DelayBuilder setDelayMillis(Long delayMillis) {
            this.delayMillis = delayMillis;
            return this;
        }

        public DelayBuilder setForeverMode(Boolean foreverMode) {
            this.foreverMode = foreverMode;
            return this;
        }

        public ExpiringDelay build() {
            // Unset values default to an immediately inactive delay.
            if (delayMillis == null) {
                delayMillis = 0L;
            }
            if (foreverMode == null) {
                foreverMode = false;
            }
            return new ExpiringDelay(delayMillis, foreverMode);
        }
    }
}
