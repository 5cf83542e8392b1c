package unnamed;

import java.lang.reflect.Array;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in (obrorio SDK): the config node over a JSONObject. Children share their parent's
 * object, so a write through any node lands in the whole tree; every write goes through setValue.
 */
public class JsonConfig implements ConfigJson {
    protected JSONObject json;

    public JsonConfig() {
        this(new JSONObject());
    }

    public JsonConfig(String text) throws JSONException {
        this(new JSONObject(text));
    }

    public JsonConfig(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    protected ConfigJson newNode(JSONObject json) {
        return new JsonConfig(json);
    }

    public ConfigJson fromString(String text) {
        try {
            return newNode(new JSONObject(text));
        } catch (JSONException ex) {
            return newNode(new JSONObject());
        }
    }

    /** Stores or removes (for null) a value; false when the key already held it. */
    protected boolean setValue(String key, Object value) {
        Object old = json.opt(key);
        try {
            if (value == null) {
                if (old == null) return false;
                json.remove(key);
                return true;
            }
            if (old != null && String.valueOf(old).equals(String.valueOf(value))) return false;
            json.put(key, value);
            return true;
        } catch (JSONException ex) {
            throw new IllegalArgumentException(ex);
        }
    }

    @Override
    public ConfigJson child(String name, String preset) {
        JSONObject child = json.optJSONObject(name);
        if (child == null) {
            if (preset == null) return null;
            try {
                child = new JSONObject(preset);
            } catch (JSONException ex) {
                child = new JSONObject();
            }
            setValue(name, child);
        }
        return newNode(child);
    }

    @Override
    public ConfigJson derive(JSONObject json) {
        return newNode(json == null ? this.json : json);
    }

    @Override
    public JSONObject toJson() {
        return json;
    }

    @Override
    public String serialize() {
        return json.toString();
    }

    @Override
    public Set keys() {
        Set names = new HashSet();
        for (Iterator it = json.keys(); it.hasNext(); ) names.add(it.next());
        return names;
    }

    @Override
    public boolean has(String key) {
        return json.has(key);
    }

    @Override
    public boolean isNull(String key) {
        return json.isNull(key);
    }

    @Override
    public void remove(String key) {
        setValue(key, null);
    }

    @Override
    public Object getObject(String key, Object def) {
        return json.isNull(key) ? def : json.opt(key);
    }

    @Override
    public String getString(String key, String def) {
        return json.isNull(key) ? def : String.valueOf(json.opt(key));
    }

    private Number number(String key) {
        Object value = json.opt(key);
        if (value instanceof Number) return (Number) value;
        try {
            return value instanceof String ? Double.valueOf((String) value) : null;
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    @Override
    public Long getLong(String key, Long def) {
        Number value = number(key);
        return value == null ? def : Long.valueOf(value.longValue());
    }

    @Override
    public Integer getInt(String key, Integer def) {
        Number value = number(key);
        return value == null ? def : Integer.valueOf(value.intValue());
    }

    @Override
    public Double getDouble(String key, Double def) {
        Number value = number(key);
        return value == null ? def : Double.valueOf(value.doubleValue());
    }

    @Override
    public Boolean getBoolean(String key, Boolean def) {
        Object value = json.opt(key);
        if (value instanceof Boolean) return (Boolean) value;
        if (value instanceof Number) return ((Number) value).intValue() != 0;
        if ("true".equals(value) || "false".equals(value)) return Boolean.valueOf((String) value);
        return def;
    }

    @Override
    public Object[] getArray(String name, Object[] defaultArray, Class<?> token) {
        JSONArray array = json.optJSONArray(name);
        if (array == null) return defaultArray;
        Object[] result = (Object[]) Array.newInstance(token, array.length());
        for (int i = 0; i < array.length(); i++) {
            Object value = array.opt(i);
            if (token == String.class) value = String.valueOf(value);
            else if (token == Long.class) value = ((Number) value).longValue();
            else if (token == Integer.class) value = ((Number) value).intValue();
            else if (token == Double.class) value = ((Number) value).doubleValue();
            result[i] = value;
        }
        return result;
    }

    @Override
    public void putObject(String key, Object obj) {
        setValue(key, obj);
    }

    @Override
    public void putArray(String key, Object[] array) {
        setValue(key, array == null ? null : new JSONArray(java.util.Arrays.asList(array)));
    }

    @Override
    public void putString(String key, String value) {
        setValue(key, value);
    }

    @Override
    public void putLong(String key, Long value) {
        setValue(key, value);
    }

    @Override
    public void putInt(String key, Integer value) {
        setValue(key, value);
    }

    @Override
    public void putDouble(String key, Double value) {
        setValue(key, value);
    }

    @Override
    public void putBoolean(String key, Boolean value) {
        setValue(key, value);
    }

    @Override
    public void putJson(String key, JSONObject value) {
        setValue(key, value);
    }

    @Override
    public boolean mergeFrom(ConfigJson modified, JSONObject patchObj) {
        String before = serialize();
        try {
            merge(json, patchObj);
        } catch (JSONException ex) {
            return false;
        }
        return !before.equals(serialize());
    }

    /** The object at the key path under root, made where missing. */
    public static JSONObject resolvePath(JSONObject root, String[] keys) throws JSONException {
        JSONObject node = root;
        for (String key : keys) {
            JSONObject next = node.optJSONObject(key);
            if (next == null) {
                next = new JSONObject();
                node.put(key, next);
            }
            node = next;
        }
        return node;
    }

    /**
     * Applies edits (JSONObject.NULL removes a key) to one scope slot and to the merged config,
     * and gives back the edits to share with the listeners.
     */
    public static JSONObject applyChanges(JSONObject merged, JSONObject[] slots, int index, JSONObject changes, Logger2 log) throws JSONException {
        merge(slots[index], changes);
        merge(merged, changes);
        log.a("applied to scope " + index, changes);
        return changes;
    }

    /** Deep-merges patch into target; JSONObject.NULL removes a key. */
    public static void merge(JSONObject target, JSONObject patch) throws JSONException {
        for (Iterator it = patch.keys(); it.hasNext(); ) {
            String key = (String) it.next();
            Object value = patch.get(key);
            if (value == JSONObject.NULL) {
                target.remove(key);
            } else if (value instanceof JSONObject && target.optJSONObject(key) != null) {
                merge(target.getJSONObject(key), (JSONObject) value);
            } else {
                target.put(key, value instanceof JSONObject ? new JSONObject(value.toString()) : value);
            }
        }
    }
}
