/*
 * A JsonConfig that reports value changes to ChangeListeners, together with the key path from the
 * root node. Child nodes opened through child are cached per key and receive the parent's listener
 * list and a path extended by their key. newNode and fromString also hand new nodes the same list,
 * so a listener added on any node of such a tree hears changes anywhere in it. setValue drops the
 * cached child for a changed key and notifies listeners unless the new value is an empty
 * JSONObject. ChangeListener.onChanged copies each change into the JSONObject held by e.g(config),
 * at the matching path.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.obrorio.android.configuration.e;

public final class ObservableConfig extends JsonConfig {

    /**
     * Shared by reference with nodes from child, newNode and fromString, so adding a listener on
     * one node affects all of them.
     */
    private ArrayList listeners = new ArrayList<ChangeListener>();
    /**
     * Holds each child once it is created. setValue removes a key's entry so that the next child
     * call builds a fresh node from the new value.
     */
    private HashMap children = new HashMap<String, ConfigJson>();

    // keys leading from the root node to this one
    private String[] path = new String[0];

    @Override
    public final ConfigJson derive(JSONObject json) {
        ObservableConfig c = (ObservableConfig)super.derive(json);
        // The derived node reuses this path array. child never edits a path in place; it builds
        // new arrays with copyOf.
        c.path = path;
        return c;
    }

    public ObservableConfig() {

    }

    private ObservableConfig(String s) throws JSONException {
        super(s);
    }

    public ObservableConfig(JSONObject json) {
        super(json);
    }

    public final JsonEditor getMergedConfig() throws JSONException {
        return new JsonEditor(toJson());
    }

	public final void addListener(ChangeListener listener) {
        listeners.add(listener);
	}

    @Override
    protected final ConfigJson newNode(JSONObject json) {
        ObservableConfig config = new ObservableConfig(json);
        // Nodes built here join the shared listener list but keep the default empty path.
        config.listeners = this.listeners;
        return config;
    }

    @Override
    public final ConfigJson child(String key, String def) {
        ConfigJson child;
        if (children.containsKey(key)) {
            child = (ConfigJson)children.get(key);
        } else {
            child = super.child(key, def);
            if (child != null) {
                ((ObservableConfig)child).path = Arrays.copyOf(path, path.length + 1);
                ((ObservableConfig)child).path[path.length] = key;
                ((ObservableConfig)child).listeners = listeners;
            }
            // A null child is stored too, so later calls for that key return null from the cache
            // without calling super.child again.
            children.put(key, child);
        }
        return child;
    }

    @Override
    protected final boolean setValue(String key, Object value) {
        // Listeners hear only about keys for which super.setValue returns true.
        boolean added = super.setValue(key, value);
        if (added) {
            children.remove(key);
            // ignore empty json objects
            boolean empty = value != null &&
                    value.getClass() == JSONObject.class
                    && ((JSONObject)value).length() == 0;
            if (!empty) {
                // Each listener gets this node's path, the key and the value. A change of
                // "default_config" on the "urls" child, for example, arrives as ["urls"],
                // "default_config".
                for (ChangeListener listener : (ArrayList<ChangeListener>)listeners)
                    listener.onChanged(path, key, value);
            }
        }
        return added;
    }

    @Override
    public final ConfigJson fromString(String s) {
        ObservableConfig config = null;
        try {
            config = new ObservableConfig(s);
        } catch (JSONException ex) {
            Logger2.getInstance().forObject(this).error(ex);
            config = new ObservableConfig();
        }
        config.listeners = listeners;
        return config;
    }

    public static class ChangeListener {

        e config;

        public ChangeListener() {
        }

        public ChangeListener(e config) {
            this.config = config;
        }

        // stores the changed value under its path in the pending changes
        public void onChanged(String[] keys, String key, Object value) {
            e.b(config).e("onChanged");
            e.b(config).a("path", Arrays.toString(keys) + " key " + key + " val " + value);
            synchronized (config) {
                // The pending object is created on the first change, under the same lock that
                // PartialUpdateTask holds when it takes the object and resets it to null.
                if (e.g(config) == null) e.a(config, new JSONObject());
                try {
                    JSONObject json = resolvePath(e.g(config), keys);
                    // A null value is stored as JSONObject.NULL so that the key stays present in
                    // the pending changes. org.json's put with a null value removes the key
                    // instead.
                    if (value == null) json.put(key, JSONObject.NULL);
                    else json.put(key, value);
                } catch (JSONException ex) {
                    e.b(config).b(ex);
                }
            }
            // These calls run after the lock is released, with the same e.f(config) argument
            // PartialUpdateTask uses after running a pending task.
            config.a().a(e.f(config));
            config.a().c(e.f(config));
        }
    }
}
