/* Part of the belbelix ad SDK's stand-in: how many ads to load at once on this connection. */
package com.belbelix.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionPolicy {

    /** Fewer parallel loads off wifi: at most two on a mobile network, one without a network. */
    public static int adjustCount(Context context, int max) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return Math.min(max, 1);
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? max : Math.min(max, 2);
    }
}
