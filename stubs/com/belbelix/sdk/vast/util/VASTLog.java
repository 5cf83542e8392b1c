/* Part of the belbelix ad SDK's stand-in: its VAST log. */
package com.belbelix.sdk.vast.util;

import android.util.Log;

public class VASTLog {

    private static final String TAG = "VAST";

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void e(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }
}
