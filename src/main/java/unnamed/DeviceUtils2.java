package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import java.io.StringReader;
import java.util.Calendar;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import mobi.caldarel.MyApplication;
import mobi.caldarel.models.User;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Device facts and small helpers of the app: identifiers, country, network, toasts, number and
 * time texts, and the balance refresh.
 */
public final class DeviceUtils2 extends DeviceUtils {

    /** Empty when the permission is missing or the device has no IMEI. */
    public static String getImei(Context context) {
        try {
            if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The SIM's country, else the network's, else the locale's; never null. */
    public static String getCountryCode(Context context) {
        String country = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            country = tm.getSimCountryIso();
            if (country == null || country.isEmpty()) {
                country = tm.getNetworkCountryIso();
            }
        } catch (Exception e) {
            country = null;
        }
        if (country == null || country.isEmpty()) {
            country = Locale.getDefault().getCountry();
        }
        return country;
    }

    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showToast(String text) {
        Toast.makeText(MyApplication.getAppContext(), text, Toast.LENGTH_LONG).show();
    }

    public static String formatNumber(float number) {
        return String.format(Locale.US, "%.2f", number);
    }

    /** A countdown as days, hours, minutes and seconds, e.g. "2d 03:04:05". */
    public static String formatDuration(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.US, "%dd %02d:%02d:%02d", seconds / 86400, seconds / 3600 % 24, seconds / 60 % 60, seconds % 60);
    }

    /** Whether this version (79) is at or above the minimum version the server announced at login. */
    public static boolean checkVersionActive() {
        return 79 >= MyApplication.mAppPrefs.getInt("minimumVersion", 0);
    }

    /** The lock screen's interstitial ad unit. */
    public static String getApiKey() {
        return "YOUR_MOPUB_AD_UNIT_ID";
    }

    /** The lock screen's native ad unit. */
    public static String getAppSecret() {
        return "YOUR_MOPUB_NATIVE_AD_UNIT_ID";
    }

    public static Document parseXml(Context context, String xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
    }

    /** The daily played flags of the scratch cards, by prize code; the 10-cent card's key is "scratch000020Played". */
    public static final String[][] SCRATCH_FLAGS = {
            {"0.050", "scratch000050Played"}, {"0.100", "scratch000020Played"}, {"0.150", "scratch000150Played"},
            {"0.200", "scratch000200Played"}, {"0.250", "scratch000250Played"}, {"0.400", "scratch000400Played"},
            {"0.500", "scratch000500Played"}, {"0.600", "scratch000600Played"}, {"0.750", "scratch000750Played"},
            {"1.000", "scratch001000Played"}, {"1.500", "scratch001500Played"}, {"5.000", "scratch005000Played"},
            {"10.000", "scratch010000Played"}, {"20.000", "scratch020000Played"}};

    /** Clears every card's played flag when the last card was played on another day. */
    public static void resetDailyScratchFlags() {
        if (MyApplication.mAppPrefs.getInt("scratchDatePlayed", -1) != Calendar.getInstance().get(Calendar.DATE)) {
            for (String[] flag : SCRATCH_FLAGS) {
                MyApplication.mAppPrefs.putBoolean(flag[1], false);
            }
        }
    }

    /**
     * Refreshes the stored balances off the UI thread by logging in again with the saved e-mail,
     * once the requests the app has queued (reports, the mode choice) have reached the server.
     */
    public static void updateBalances() {
        final Context context = MyApplication.getAppContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    RequestManager.getInstance(context).awaitIdle(10000);
                } catch (InterruptedException e) {
                    return;
                }
                User user = new User();
                user.mEmail = MyApplication.mAppPrefs.getString("email", "");
                user.mDeviceId = getAndroidId(context);
                user.mIMEI = getImei(context);
                user.mCountry = getCountryCode(context).toUpperCase();
                user.mReferredBy = MyApplication.mAppPrefs.getString("referredBy", "");
                new AdMeService(context).registerUser(user);
            }
        }).start();
    }
}
