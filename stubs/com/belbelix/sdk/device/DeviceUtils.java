/* Part of the belbelix ad SDK's stand-in: facts of the device that change: location, screen, network. */
package com.belbelix.sdk.device;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.belbelix.sdk.network.MobileNetworkOperatorParams;
import com.belbelix.sdk.network.VisitorDetectedLocation;

public class DeviceUtils {

    /** The last known location, or null without one or without the permission. */
    public static Location getLocation(Context context) {
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return location != null ? location : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static VisitorDetectedLocation getVisitorDetectedLocation(Context context) {
        VisitorDetectedLocation visitor = new VisitorDetectedLocation();
        Location location = getLocation(context);
        if (location != null) {
            visitor.lat = location.getLatitude();
            visitor.lon = location.getLongitude();
        }
        return visitor;
    }

    public static Point getDisplaySize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    /** The mobile network's codes, or null when there is none. */
    public static MobileNetworkOperatorParams getMobileNetworkOperatorParams(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephony == null ? null : telephony.getNetworkOperator();
        if (operator == null || operator.length() < 5) {
            return null;
        }
        MobileNetworkOperatorParams params = new MobileNetworkOperatorParams();
        params.mcc = operator.substring(0, 3);
        params.mnc = operator.substring(3);
        return params;
    }

    public static String getScreenOrientation(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? "landscape" : "portrait";
    }

    public static String getNetworkType(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }
}
