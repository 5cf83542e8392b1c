/* Stand-in for the ad SDK's device helper: the device's IMEI where readable, else its ANDROID_ID. */
package com.mopub.mobileads.custom;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class Utils {

    public static String getIMEINumber(Context context) {
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            if (imei != null && !imei.isEmpty()) {
                return imei;
            }
        } catch (Exception e) {
            // no phone permission: fall back to ANDROID_ID
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
