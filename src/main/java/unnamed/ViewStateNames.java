/*
 * Turns Android view visibility and screen orientation constants into readable names; values
 * outside the handled cases come back as UNKNOWN rather than failing.
 */
package unnamed;

import android.content.pm.ActivityInfo;
import android.view.View;

public final class ViewStateNames {

    public static String visibilityName(int visibility) {
        final String name;
        switch (visibility) {
            case View.VISIBLE:
                name = "VISIBLE";
                break;
            case View.INVISIBLE:
                name = "INVISIBLE";
                break;
            case View.GONE:
                name = "GONE";
                break;
            // Any int other than the three View visibility constants lands here.
            default:
                name = "UNKNOWN";
                break;

        }
        return name;
    }

    public static String orientationName(int orientation) {
        final String name;
        switch (orientation) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                name = "LANDSCAPE";
                break;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                name = "PORTRAIT";
                break;
            case ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED:
                name = "UNSPECIFIED";
                break;
            // Only landscape, portrait and unspecified are named, so values such as
            // SCREEN_ORIENTATION_SENSOR or reverse landscape map to UNKNOWN.
            default:
                name = "UNKNOWN";
                break;
        }
        return name;
    }


}
