/* Part of the belbelix ad SDK's stand-in: its facade; only the version is called. */
package com.belbelix.sdk;

public class Belbelix {

    public static String sdkVersion() {
        return "4.0.0";
    }
}
