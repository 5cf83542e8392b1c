package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

public final class PermissionUtils {

    /**
     * Checks if the calling process has the given permission
     *
     * @param permission The name of the permission being checked
     */
    public static boolean hasPermission(Context context, String permission) {
        // Checks against this process's own pid and uid, so it reports whether this app holds the
        // permission.
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }
}
