/*
 * Stores the app's settings as key-value pairs in one SharedPreferences file opened through the
 * application context, and names the keys as string constants. Static read and write pairs cover
 * String, boolean, float and int. Each call reopens the file, and each write commits before
 * returning, so a read made straight after sees the new value. A key should always be read with
 * the same type it was written with. The activity itself adds nothing to PreferenceActivity.
 */
package mobi.caldarel.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import mobi.caldarel.MyApplication;

/**
 * Preferences for the app
 */
public class UserPreferences extends PreferenceActivity {

    /**
     * Keys into the single "mobi.caldarel_preferences" file. Data is stored under the string, not the
     * constant name, so changing a string leaves existing values behind under the old key.
     */
    public static final String AUTH_CODE = "auth";

    public static final String IS_LOGGED_IN = "isLoggedIn";

    public static final String CASHOUT_PENDING = "cashoutPending";

    public static final String CASHOUT_AMOUNT = "cashoutAmount";

    public static final String CURRENT_EARNINGS = "currentEarnings";

    public static final String MASSPAY_PENDING = "masspayPending";

    public static final String PREFERRED_FEED_TYPE = "feedType";

    /**
     * Separate keys, so the notification date and the update date are stored independently.
     */
    public static final String LAST_DATE_EARNED_NOTIFICATION = "lastDateEarnedNotified";
    public static final String LAST_DATE_EARNED_UPDATED = "lastDateEarnedUpdated";

    public static final String SUCCESSFUL_REFERRER_COUNT = "successfulReferrerCount";

    public static final String REFERRER_RATE = "referralProgramRate";

    public static final String IS_USER_NEW = "isNewUser";
    public static final String CASHOUT_POINTS_REQUIRED = "cashoutPointsRequired";

    /**
     * Each scratch constant below maps to its own distinct key string, so each has its own stored
     * value.
     */
    public static final String SCRATCH_DATE_PLAYED = "scratchDatePlayed";
    public static final String SCRATCH_000050_PLAYED = "scratch000050Played";
    public static final String SCRATCH_000100_PLAYED = "scratch000020Played";
    public static final String SCRATCH_000150_PLAYED = "scratch000150Played";
    public static final String SCRATCH_000200_PLAYED = "scratch000200Played";
    public static final String SCRATCH_000250_PLAYED = "scratch000250Played";
    public static final String SCRATCH_000400_PLAYED = "scratch000400Played";
    public static final String SCRATCH_000500_PLAYED = "scratch000500Played";
    public static final String SCRATCH_000600_PLAYED = "scratch000600Played";
    public static final String SCRATCH_000750_PLAYED = "scratch000750Played";
    public static final String SCRATCH_001000_PLAYED = "scratch001000Played";
    public static final String SCRATCH_001500_PLAYED = "scratch001500Played";
    public static final String SCRATCH_002000_PLAYED = "scratch002000Played";
    public static final String SCRATCH_005000_PLAYED = "scratch005000Played";
    public static final String SCRATCH_010000_PLAYED = "scratch010000Played";
    public static final String SCRATCH_020000_PLAYED = "scratch020000Played";
    public static final String SCRATCH_050000_PLAYED = "scratch050000Played";
    public static final String SCRATCH_100000_PLAYED = "scratch100000Played";
    public static final String SCRATCH_200000_PLAYED = "scratch200000Played";

    public static final String LAST_REFERRED_USER_COUNT = "lastReferredUserCount";
    public static final String REFERRED_USERS_JSON = "referredUsersJSON";
    public static final String REFERRAL_CODE = "referrerCode";
    public static final String REFERED_BY = "referredBy";
    public static final String USER_EMAIL = "email";

    public static final String MODE = "mode";

    public static final String PREVIOUS_ACCOUNT = "previousAccount";
    public static final String CASHOUT_METHOD = "cashoutMethod";
    public static final String REDEMPTION_HISTORY_JSON = "redemptionHistoryJSON";

    public static final String REWARDS_HISTORY_JSON = "rewardsHistoryJSON";

    public static final String SC_POINTS_BALANCE = "scPointsBalance";
    public static final String SC_EXCHANGE_RATE = "scExchangeRate";

    public static final String USER_PAYPAL_ACCOUNT = "paypalUser";

    /**
     * This key string equals its constant name, unlike most other keys here, which are camelCase.
     */
    public static final String IS_VERSION_ACTIVE = "IS_VERSION_ACTIVE";
    public static final String MINIMUM_VERSION = "minimumVersion";
    public static final String LATEST_VERSION = "latestVersion";

    public static final String REFERRED_RATE = "referredRate";


    /**
     * These are short, generic strings, and every key shares one file, so any new key must not
     * reuse phone or location.
     */
    public static final String USER_PHONE_PERMISSION_GRANTED = "phone";
    public static final String USER_LOCATION_PERMISSION_GRANTED = "location";


    public static final String USER_Country = "country";

    public static final String USER_PHONE_NUMBER = "phoneNumber";

    public static final String BANNED = "banned";


    /**
     * Adds nothing to the parent behaviour; no preference screen is loaded here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Returns defaultValue when the key is absent; getString throws ClassCastException if the key
     * holds a value stored by another write method.
     */
    public static String readString(String key, String defaultValue) {
        // MODE_MULTI_PROCESS asks the platform to reload the file from disk when another process
        // has changed it.
        SharedPreferences pref = MyApplication.getAppContext().getSharedPreferences("mobi.caldarel_preferences",
                Context.MODE_MULTI_PROCESS);
        return pref.getString(key, defaultValue);
    }

    /**
     * Overwrites any existing value for key; commit blocks the calling thread until the file is
     * written.
     */
    public static void writeString(String key, String value) {
        SharedPreferences settings = MyApplication.getAppContext().getSharedPreferences("mobi.caldarel_preferences",
                Context.MODE_MULTI_PROCESS);

        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);

        // Commit the edits!
        editor.commit();
    }

    /**
     * Returns defaultValue for a missing key.
     */
    public static boolean readBoolean(String key, boolean defaultValue) {
        SharedPreferences settings = MyApplication.getAppContext().getSharedPreferences("mobi.caldarel_preferences",
                Context.MODE_MULTI_PROCESS);
        return settings.getBoolean(key, defaultValue);
    }

    public static void writeBoolean(String key, boolean value) {

        SharedPreferences settings = MyApplication.getAppContext().getSharedPreferences("mobi.caldarel_preferences",
                Context.MODE_MULTI_PROCESS);

        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);

        // Commit the edits!
        editor.commit();
    }

    /**
     * The Float default is unboxed for getFloat, so passing null throws NullPointerException.
     */
    public static float readFloat(String key, Float defaultValue) {
        SharedPreferences settings = MyApplication.getAppContext().getSharedPreferences("mobi.caldarel_preferences",
                Context.MODE_MULTI_PROCESS);
        return settings.getFloat(key, defaultValue);
    }

    /**
     * A null value fails on unboxing in putFloat, and then nothing is written.
     */
    public static void writeFloat(String key, Float value) {

        SharedPreferences settings = MyApplication.getAppContext().getSharedPreferences("mobi.caldarel_preferences",
                Context.MODE_MULTI_PROCESS);

        SharedPreferences.Editor editor = settings.edit();
        editor.putFloat(key, value);

        // Commit the edits!
        editor.commit();
    }

    /**
     * Returns defaultValue when the key is missing; a key that holds a float from writeFloat makes
     * getInt throw ClassCastException.
     */
    public static int readInt(String key, int defaultValue) {
        SharedPreferences settings = MyApplication.getAppContext().getSharedPreferences("mobi.caldarel_preferences",
                Context.MODE_MULTI_PROCESS);
        return settings.getInt(key, defaultValue);
    }

    /**
     * Same commit pattern as writeString; the int is stored as given, with no range check.
     */
    public static void writeInt(String key, int value) {

        SharedPreferences settings = MyApplication.getAppContext().getSharedPreferences("mobi.caldarel_preferences",
                Context.MODE_MULTI_PROCESS);

        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);

        // Commit the edits!
        editor.commit();
    }
}
