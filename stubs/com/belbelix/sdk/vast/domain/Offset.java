/* Part of the belbelix ad SDK's stand-in: a VAST time offset, "HH:MM:SS(.mmm)" or "n%". */
package com.belbelix.sdk.vast.domain;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Offset {

    private static final Pattern TIME = Pattern.compile("(\\d+):(\\d{1,2}):(\\d{1,2})(?:\\.(\\d{1,3}))?");
    private static final Pattern PERCENT = Pattern.compile("(\\d{1,3})%");

    final String value;
    /** The offset in milliseconds, or -1 for a percentage. */
    public final long millis;
    /** The offset in percent of the duration, or -1 for a time. */
    public final int percent;

    private Offset(String value, long millis, int percent) {
        this.value = value;
        this.millis = millis;
        this.percent = percent;
    }

    /** The offset in milliseconds within a video of the given duration. */
    public long millisOf(long duration) {
        return percent >= 0 ? duration * percent / 100 : millis;
    }

    public Builder toBuilder() {
        return new Builder(value);
    }

    public static class Builder {
        private final String value;

        public Builder(String value) {
            this.value = value == null ? null : value.trim();
        }

        /** The offset, or null when the value is missing or malformed. */
        public Offset build() {
            if (value == null) {
                return null;
            }
            Matcher time = TIME.matcher(value);
            if (time.matches()) {
                String ms = time.group(4) == null ? "0" : (time.group(4) + "00").substring(0, 3);
                long millis = ((Long.parseLong(time.group(1)) * 60 + Long.parseLong(time.group(2))) * 60
                        + Long.parseLong(time.group(3))) * 1000 + Long.parseLong(ms);
                return new Offset(value, millis, -1);
            }
            Matcher percent = PERCENT.matcher(value);
            if (percent.matches() && Integer.parseInt(percent.group(1)) <= 100) {
                return new Offset(value, -1, Integer.parseInt(percent.group(1)));
            }
            return null;
        }
    }
}
