/*
 * Reads user fields from the config's "user" section, which falls back to an empty object, with a
 * default for each field; copy rebuilds from the serialized config, and equals and hashCode
 * compare only the serialized user section.
 */
package unnamed;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

import com.obrorio.android.configuration.c;

/** Stand-in (obrorio SDK): what the host app tells of its user, from the "user" section. */
public final class AppConfig extends c {
    public enum Gender {
        MALE('m'), FEMALE('f'), UNKNOWN('u');
        private final char urlChar;

        Gender(char urlChar) {
            this.urlChar = urlChar;
        }

        public char getUrlChar() {
            return urlChar;
        }
    }

    public enum PayerProfile {
        NON_PAYER("non_payer"), PAYER("payer");
        private final String value;

        PayerProfile(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    private final ConfigJson user;

    public AppConfig(ConfigJson node) {
        super(node);
        user = a_4.child("user", "{}");
    }

    @Override
    public JSONObject a() {
        return null;
    }

    /** Two configs are equal when they tell the same of the user. */
    @Override
    public boolean equals(Object other) {
        return other instanceof AppConfig && user.serialize().equals(((AppConfig) other).user.serialize());
    }

    @Override
    public int hashCode() {
        return user.serialize().hashCode();
    }

    public static boolean hasChanges(JSONObject first, JSONObject second) {
        return first.has("user") || second.has("user");
    }

    public AppConfig copy() {
        return new AppConfig(new JsonConfig().fromString(a_4.serialize()));
    }

    public Gender getGender() {
        String gender = user.getString("gender", "u");
        for (Gender g : Gender.values()) if (gender.startsWith(String.valueOf(g.urlChar))) return g;
        return Gender.UNKNOWN;
    }

    public Integer getAge() {
        return user.getInt("age", null);
    }

    public Integer getLevel() {
        return user.getInt("level", null);
    }

    public PayerProfile getPayerProfile() {
        return PayerProfile.PAYER.value.equals(user.getString("payer_profile", null)) ? PayerProfile.PAYER : PayerProfile.NON_PAYER;
    }

    public Map getBalances() {
        Map balances = new TreeMap();
        ConfigJson node = user.child("balances", null);
        if (node != null) for (Object name : node.keys()) balances.put(name, node.getDouble((String) name, 0.0));
        return balances;
    }

    /** Each currency and its amount, as "name:amount" joined by commas. */
    public String getBalanceString() {
        StringBuilder text = new StringBuilder();
        for (Object entry : getBalances().entrySet()) {
            Map.Entry balance = (Map.Entry) entry;
            text.append(text.length() == 0 ? "" : ",").append(balance.getKey()).append(':').append(balance.getValue());
        }
        return text.toString();
    }

    public Long getUserCreationTimestamp() {
        return user.getLong("user_creation_timestamp", null);
    }

    public Long[] getVisitTimestamps() {
        return (Long[]) user.getArray("visit_timestamps", null, Long.class);
    }

    public Integer[] getVisitLengths() {
        return (Integer[]) user.getArray("visit_lengths", null, Integer.class);
    }
}
