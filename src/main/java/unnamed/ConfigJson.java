/*
 * Declares the operations the configuration classes rely on: typed getters that take a fallback,
 * matching typed puts, child access, key queries, removal, merging and serialization.
 */
package unnamed;

import java.util.Set;

import org.json.JSONObject;

/**
 * Key/value view over a JSON object, with nested child nodes.
 */
public interface ConfigJson {
    /**
     * MessageConfig passes "{}" as the preset when it opens sections such as "beacons".
     * ObservableConfig caches the returned child per key.
     */
    ConfigJson child(String name, String preset);

    JSONObject toJson();

    /**
     * Callers cast the result according to token. For example, String.class with a String[0]
     * default is cast to String[].
     */
    Object[] getArray(String name, Object[] defaultArray, Class<?> token);

    String getString(String key, String def);

    Long getLong(String key, Long def);

    Integer getInt(String key, Integer def);

    Double getDouble(String key, Double def);

    Set keys();

    Boolean getBoolean(String key, Boolean def);

    Object getObject(String s, Object value);

    boolean has(String key);

    void remove(String key);

    boolean isNull(String key);

    /**
     * ObservableConfig's override gives the derived node the same key path as the node it came
     * from.
     */
    ConfigJson derive(JSONObject jsonObject);

    void putObject(String key, Object obj);

    void putArray(String key, Object[] array);

    void putString(String key, String value);

    void putLong(String key, Long value);

    void putInt(String key, Integer value);

    void putDouble(String key, Double value);

    void putBoolean(String key, Boolean value);

    void putJson(String key, JSONObject value);

    boolean mergeFrom(ConfigJson modified, JSONObject patchObj);

    String serialize();
}
