/* Part of the belbelix ad SDK's stand-in: the MRAID log. */
package com.belbelix.sdk.mraid.internal;

import android.util.Log;

public class MRAIDLog {

    public static void d(String message) {
        Log.d("MRAID", String.valueOf(message));
    }

    public static void e(String message) {
        Log.e("MRAID", String.valueOf(message));
    }
}
