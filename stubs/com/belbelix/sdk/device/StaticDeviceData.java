/* Part of the belbelix ad SDK's stand-in: facts of the device that do not change. */
package com.belbelix.sdk.device;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

import java.util.Locale;

public class StaticDeviceData {

    public static final String VENDOR = Build.MANUFACTURER;
    public static final String MODEL = Build.MODEL;
    public static final String OS_VERSION = Build.VERSION.RELEASE;

    private static StaticDeviceData instance;
    private final Context context;

    private StaticDeviceData(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized StaticDeviceData getInstance(Context context) {
        if (instance == null) {
            instance = new StaticDeviceData(context);
        }
        return instance;
    }

    public DeviceId getDeviceId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return new DeviceId(id == null ? "unknown" : id, "ANDROID_ID");
    }

    public String getUserAgent() {
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (RuntimeException e) {
            return System.getProperty("http.agent");
        }
    }

    public Point getDisplaySize() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    public DeviceLocale getDeviceLocale() {
        return new DeviceLocale(Locale.getDefault());
    }

    public static class DeviceLocale {
        public final String country;
        public final String language;

        DeviceLocale(Locale locale) {
            this.country = locale.getCountry();
            this.language = locale.getLanguage();
        }
    }
}
