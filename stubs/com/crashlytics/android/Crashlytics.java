/* Stand-in for the Crashlytics crash-report service: keys, user and exceptions go to the log. */
package com.crashlytics.android;

import android.util.Log;

public final class Crashlytics {

    public static void setUserEmail(String email) {
        Log.d("Crashlytics", "user " + email);
    }

    public static void setString(String key, String value) {
        Log.d("Crashlytics", key + "=" + value);
    }

    public static void logException(Throwable throwable) {
        Log.w("Crashlytics", throwable);
    }
}
