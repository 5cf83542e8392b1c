/* Stand-in for the elrilor ad SDK: helpers. */
package com.elrilor.view.plugplay.utils.helpers;

public final class Utils {
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static boolean isNotBlank(String text) {
        return !isBlank(text);
    }

    public static boolean hasScreenVisibilityChanged(int before, int now) {
        return before != now;
    }
}
