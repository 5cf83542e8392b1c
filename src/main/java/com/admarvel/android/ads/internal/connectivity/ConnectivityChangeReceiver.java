/*
 * Reports the current network state to one ad view whenever a connectivity broadcast arrives, by
 * running a script callback in that view. getInstance hands out one shared receiver, and
 * setCallback stores the target view and function name statically, so the latest registration
 * serves every broadcast.
 */
package com.admarvel.android.ads.internal.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.admarvel.android.ads.internal.AdUtils;
import com.admarvel.android.ads.internal.AdView;

import java.lang.ref.WeakReference;

public class ConnectivityChangeReceiver extends BroadcastReceiver {

    private static String callbackFunction = null;
    /**
     * Held weakly so the view can still be garbage collected; once it is, onReceive does nothing.
     */
    private static WeakReference<AdView> listenerRef;

    private static ConnectivityChangeReceiver instance = null;

    private ConnectivityChangeReceiver() {

    }

    public static ConnectivityChangeReceiver getInstance() {
        if (instance == null) {
            instance = new ConnectivityChangeReceiver();
        }
        return instance;
    }

    public static void setCallback(AdView view, String javascriptCallback) {
        listenerRef = new WeakReference<AdView>(view);
        // A null callback keeps the previously stored function name, though the view is still
        // replaced.
        if (javascriptCallback != null) {
            callbackFunction = javascriptCallback;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = null;
        if (intent != null) {

            action = intent.getAction();

        }
        if (action != null && action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            try {
                String networkType = AdUtils.getNetworkType(context);
                Boolean isNetworkAvailable = false;
                // Only "mobile" or "wifi" count as available; any other type yields false.
                if (networkType.equals("mobile") || networkType.equals("wifi")) {
                    isNetworkAvailable = true;
                }

                AdView adView = null;

                if (listenerRef != null) {
                    adView = listenerRef.get();
                    if (adView != null) {
                        // For example, callback "f" on wifi runs f('true','wifi').
                        if (callbackFunction != null) {
                            // Passes the connectivity state to the registered script callback
                            adView.injectJavaScript(callbackFunction + "('" + isNetworkAvailable + "','" + networkType + "')");
                        }
                    }
                }
            } catch (Exception e) {
                // Failures in detecting the network or injecting the script are logged, not
                // thrown.
                AdLogger.log(e.getMessage() + " Exception in AdMarvelConnectivityChangeReceiver ",
                        AdLogger.LogLevel.LEVEL_PRIVATE);
            }
        }
    }
}
