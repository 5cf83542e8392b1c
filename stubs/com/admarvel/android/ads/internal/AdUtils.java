/* Stand-in for the AdMarvel ad SDK (an ad service, not rebuilt): its device helpers. */
package com.admarvel.android.ads.internal;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class AdUtils {
    public static String getNetworkType(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info == null) return "none";
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** There is no geocoder here: the place is given by its coordinates. */
    public static String getAddress(Location location, Context context) {
        return location.getLatitude() + "," + location.getLongitude();
    }
}
