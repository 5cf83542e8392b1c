/* Stand-in for the elrilor ad SDK: the SDK's settings; it is ready once it knows the device's user agent. */
package com.elrilor.view.plugplay.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elrilor.view.plugplay.sdk.deviceData.listeners.SDKInitListener;

public final class OXSettings {
    public static boolean isSDKInit;
    public static String userAgent;

    public static void initSDK(Context context, final SDKInitListener listener) {
        if (isSDKInit) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            userAgent = System.getProperty("http.agent", "elrilor");
            isSDKInit = true;
            listener.onSDKInit();
        });
    }

    /** Ads refresh only when the host asks for it. */
    public static int getDefaultAutoRefreshDelay() {
        return -1;
    }
}
