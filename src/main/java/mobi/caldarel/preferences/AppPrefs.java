/*
 * Wraps UserPreferences for typed reads and writes and adds fallbacks for values stored under
 * another type. getString and getFloat first look at the raw value in the
 * mobi.caldarel_preferences SharedPreferences file; getBoolean, getInt and every put go straight
 * to UserPreferences.
 */
package mobi.caldarel.preferences;

import android.content.Context;

import mobi.caldarel.MyApplication;

/**
 * The type of MyApplication.mAppPrefs: typed access to the UserPreferences file. A value written
 * under one type (cashoutAmount as text, latestVersion as an int) still reads back under another.
 */
public class AppPrefs {

    /**
     * Opened with MODE_MULTI_PROCESS so a value written by another process can be seen; returns
     * null when the key is absent.
     */
    private Object stored(String key) {
        return MyApplication.getAppContext().getSharedPreferences("mobi.caldarel_preferences",
                Context.MODE_MULTI_PROCESS).getAll().get(key);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return UserPreferences.readBoolean(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        Object value = stored(key);
        // A non-text value is turned into text, e.g. an int 79 becomes "79"; an absent or text
        // value goes through UserPreferences with the default.
        return value == null || value instanceof String ? UserPreferences.readString(key, defaultValue) : String.valueOf(value);
    }

    public int getInt(String key, int defaultValue) {
        return UserPreferences.readInt(key, defaultValue);
    }

    public float getFloat(String key, float defaultValue) {
        Object value = stored(key);
        // Text such as "12.5" parses to 12.5f; text that is not a number returns the default
        // instead of throwing.
        if (value instanceof String) {
            try {
                return Float.parseFloat((String) value);
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return UserPreferences.readFloat(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        UserPreferences.writeBoolean(key, value);
    }

    public void putString(String key, String value) {
        UserPreferences.writeString(key, value);
    }

    public void putInt(String key, int value) {
        UserPreferences.writeInt(key, value);
    }

    public void putFloat(String key, float value) {
        UserPreferences.writeFloat(key, value);
    }
}
