package unnamed;

import android.util.Log;

/**
 * Logging helper shared by the app's classes.
 */
public class DeviceUtils {

    public static void track(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
