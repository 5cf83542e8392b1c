package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * Stand-in (obrorio SDK): the device and app facts sent with requests. There is no advertising
 * id service here, so the id is empty and URLs leave it out.
 */
public final class DeviceInfo {
    private final DisplayMetrics metrics;
    private final String appVersion;
    private final int appVersionCode;

    public DeviceInfo(Context context) {
        metrics = context.getResources().getDisplayMetrics();
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception ex) {
            info = null;
        }
        appVersion = info == null ? "" : String.valueOf(info.versionName);
        appVersionCode = info == null ? 0 : info.versionCode;
    }

    public String getSdkVersion() {
        return "1.0";
    }

    public String getOs() {
        return "android";
    }

    public String getOsName() {
        return getOs();
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getUserAgent() {
        return System.getProperty("http.agent", "");
    }

    public String getGaid() {
        return "";
    }

    public boolean isGaidEnabled() {
        return false;
    }

    public int getWidth() {
        return metrics.widthPixels;
    }

    public int getHeight() {
        return metrics.heightPixels;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public String getLocalization() {
        return Locale.getDefault().toString();
    }
}
