/* Stand-in for the elrilor ad SDK: its log; "phone home" reports go to the log too. */
package com.elrilor.view.plugplay.utils.logger;

import android.content.Context;
import android.util.Log;

public final class OXLog {
    public static void phoneHome(Context context, String tag, String message) {
        Log.e(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
