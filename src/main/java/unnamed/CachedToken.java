/*
 * Key with a lifetime in minutes, parsed from JSON. The expiry instant is fixed at construction
 * from the current clock, and clearing the key invalidates the token early.
 */
package unnamed;

import android.text.TextUtils;

import com.belbelix.sdk.network.parsers.ResponseParsingException;

import org.json.JSONException;
import org.json.JSONObject;

public final class CachedToken {

    private final int ttlMinutes;
    private final long expiresAtMillis;

    private String key;

    private CachedToken(String key, int ttlMinutes) {
        this.key = key;
        this.ttlMinutes = ttlMinutes;
        // E.g. a ttl of 5 gives now plus 300000 ms; the long factors prevent int overflow.
        this.expiresAtMillis = System.currentTimeMillis() + ttlMinutes * 60L * 1000L;
    }

    public boolean isExpired() {
        // At the exact expiry instant neither isExpired nor isValid is true, because both use
        // strict comparisons.
        return TextUtils.isEmpty(key) || expiresAtMillis < System.currentTimeMillis();
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(key) && expiresAtMillis > System.currentTimeMillis();
    }

    public String getKey() {
        return key;
    }

    public void clearKey() {
        key = null;
    }

    /*
     * *************************************
     * Builder
     * *************************************
     */
    public static class TokenBuilder {

        private final String key;
        private Integer ttlMinutes;

        public TokenBuilder(JSONObject json) throws ResponseParsingException {
            try {
                key = json.getString("key");
                // A missing or non-numeric "key" or "ttl" becomes a ResponseParsingException that
                // carries the raw JSON.
                ttlMinutes = json.getInt("ttl");
            } catch (JSONException e) {
                throw new ResponseParsingException("Couldn't parse response: [" + json + "]", e);
            }
        }

        public CachedToken build() {
            // getInt never yields null, so this branch only guards the boxed field.
            if (ttlMinutes == null) {
                ttlMinutes = 0;
            }
            return new CachedToken(key, ttlMinutes);
        }
    }
}
