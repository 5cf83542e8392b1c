package unnamed;

import android.util.Log;

/**
 * Debug log for the account requests. msg may be null (an exception's message).
 */
public final class Logger3 {

    public static void log(String tag, String where, String msg) {
        Log.d(tag, where + ": " + msg);
    }
}
