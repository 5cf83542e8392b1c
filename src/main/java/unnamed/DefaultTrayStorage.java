/*
 * Stores strings and ints in the private "oblara" SharedPreferences file, opened through the
 * application context so no short-lived context is held.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The bonus-question SDK's persistent key-value store.
 */
public class DefaultTrayStorage {

    private final SharedPreferences prefs;

    public DefaultTrayStorage(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("oblara", Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        // apply writes to disk in the background, while a get right after already sees the new
        // value.
        prefs.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public String get(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    /**
     * Reading a key that was stored as a string with this int getter throws ClassCastException
     * from SharedPreferences.
     */
    public int get(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }
}
