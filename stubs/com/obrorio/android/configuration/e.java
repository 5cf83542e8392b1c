package com.obrorio.android.configuration;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Dispatcher;
import unnamed.FlushTask;
import unnamed.JsonConfig;
import unnamed.Logger2;
import unnamed.ObservableConfig;
import unnamed.PartialUpdateTask;
import unnamed.PopulateDefaultsTask;
import unnamed.RestoreStateTask;

/**
 * Stand-in (obrorio SDK): the config provider. It keeps one JSON object per scope, merges them
 * (default, app, user, then the SDK's own edits on top) into an observable tree, saves changed
 * scopes through the storage and tells its listeners. All work runs on the Dispatcher thread.
 */
public final class e {
    /** Config listener. */
    public interface a {
        void a(ObservableConfig config, JSONObject changes, JSONObject baseChanges);
    }

    /** Config scope; its name is the asset name, the urls key and the file name. */
    public enum b implements ConfigManager.Scope {
        SDK_CONFIG, DEFAULT_CONFIG, APP_CONFIG, USER_CONFIG;

        public int b() {
            return ordinal();
        }

        /** The key of this scope's ttl. */
        public String c() {
            return this + "_ttl";
        }

        /** The scope of config messages. */
        public static b a() {
            return SDK_CONFIG;
        }

        @Override
        public String toString() {
            return name().toLowerCase(Locale.US);
        }
    }

    /** Saves the scopes marked dirty, a moment after the last mark. */
    public static final class c {
        public final Logger2 a;
        private final e owner;
        private final Set<b> dirty = new HashSet<>();
        private final ConfigManager.ConfigStorage storage;
        private final Runnable flush = new FlushTask(this);
        private long lastFlush;

        c(e owner, ConfigManager.ConfigStorage storage) {
            this.owner = owner;
            this.a = owner.log;
            this.storage = storage;
        }

        public static Set a(c owner) {
            return owner.dirty;
        }

        public static e b(c owner) {
            return owner.owner;
        }

        public static ConfigManager.ConfigStorage c(c owner) {
            return owner.storage;
        }

        public static Runnable d(c owner) {
            return owner.flush;
        }

        public static void a(c owner, long time) {
            owner.lastFlush = time;
        }

        public ConfigManager.ConfigStorage a() {
            return storage;
        }

        public void a(b scope) {
            dirty.add(scope);
            Dispatcher.getInstance().remove(flush);
            Dispatcher.getInstance().postDelayed(flush, FLUSH_DELAY_MS);
        }
    }

    /** The Dispatcher under the names the config tasks use. */
    public static final class Queue {
        public void a(Runnable task) {
            Dispatcher.getInstance().remove(task);
        }

        public void b() {
            Dispatcher.getInstance().checkThread();
        }

        public void b(Runnable task) {
            Dispatcher.getInstance().post(task);
        }

        /** Posts a task that gathers the edits made until it runs. */
        public void c(Runnable task) {
            Dispatcher.getInstance().postDelayed(task, PARTIAL_DELAY_MS);
        }
    }

    static final long FLUSH_DELAY_MS = 1000, PARTIAL_DELAY_MS = 200;
    private static final b[] MERGE_ORDER = {b.DEFAULT_CONFIG, b.APP_CONFIG, b.USER_CONFIG, b.SDK_CONFIG};
    private static String defaultConfigUrl;

    private final Logger2 log = Logger2.getInstance().forObject(this);
    private final JSONObject[] scopes = new JSONObject[b.values().length];
    private final c storage;
    private final Queue queue = new Queue();
    private final ArrayList<a> listeners = new ArrayList<>();
    private final Runnable partialUpdate = new PartialUpdateTask(this);
    private final Runnable populateDefaults = new PopulateDefaultsTask(this);
    private Runnable initTask;
    private JSONObject pending;
    private JSONObject merged = new JSONObject();
    private ObservableConfig config;

    /** Restores the saved scopes, or seeds the defaults when nothing was saved. */
    public e(ConfigManager.ConfigStorage storage, String defaultConfigUrl) {
        e.defaultConfigUrl = defaultConfigUrl;
        this.storage = new c(this, storage);
        initTask = storage.hasConfig() ? new RestoreStateTask(this) : populateDefaults;
        queue.b(initTask);
    }

    public void addListener(a listener) {
        listeners.add(listener);
    }

    public Queue a() {
        return queue;
    }

    public JSONObject a(b scope) {
        return scopes[scope.b()];
    }

    /** Replaces a scope with the one the server sent, saves it and tells the listeners. */
    public void a(b scope, JSONObject json) {
        b(scope, json);
        b();
    }

    public void b(b scope, JSONObject json) {
        scopes[scope.b()] = json;
        storage.a(scope);
    }

    /** Merges the scopes into a new tree and hands it to every listener as a full change. */
    public void b() {
        queue.b();
        try {
            synchronized (this) {
                if (pending != null) {
                    // edits not yet applied belong to the SDK's own scope
                    if (scopes[b.SDK_CONFIG.b()] == null) scopes[b.SDK_CONFIG.b()] = new JSONObject();
                    JsonConfig.merge(scopes[b.SDK_CONFIG.b()], pending);
                    pending = null;
                    storage.a(b.SDK_CONFIG);
                }
            }
            merged = new JSONObject();
            for (b scope : MERGE_ORDER) {
                if (scopes[scope.b()] != null) JsonConfig.merge(merged, new JSONObject(scopes[scope.b()].toString()));
            }
        } catch (JSONException ex) {
            log.b(ex);
        }
        config = new ObservableConfig(merged);
        config.addListener(new ObservableConfig.ChangeListener(this));
        log.a("merged", merged);
        for (a listener : new ArrayList<>(listeners)) listener.a(config, null, null);
    }

    /** Edits a config message brought: they join the SDK's own edits, a partial change. */
    public void edit(JSONObject changes) throws JSONException {
        queue.b();
        synchronized (this) {
            if (pending == null) pending = new JSONObject();
            JsonConfig.merge(pending, changes);
        }
        queue.a(partialUpdate);
        queue.c(partialUpdate);
    }

    public static JSONObject[] a(e owner) {
        return owner.scopes;
    }

    public static void a(e owner, Runnable task) {
        owner.initTask = task;
    }

    public static void a(e owner, JSONObject changes) {
        owner.pending = changes;
    }

    public static Logger2 b(e owner) {
        return owner.log;
    }

    public static c c(e owner) {
        return owner.storage;
    }

    public static Runnable d(e owner) {
        return owner.populateDefaults;
    }

    public static Runnable e(e owner) {
        return owner.initTask;
    }

    public static Runnable f(e owner) {
        return owner.partialUpdate;
    }

    public static String f() {
        return defaultConfigUrl;
    }

    public static JSONObject g(e owner) {
        return owner.pending;
    }

    public static JSONObject h(e owner) {
        return owner.merged;
    }

    /** Called before the listeners hear of a partial change: they need a tree to read. */
    public static void i(e owner) {
        if (owner.config == null) owner.b();
    }

    public static ArrayList j(e owner) {
        return owner.listeners;
    }

    public static ObservableConfig k(e owner) {
        return owner.config;
    }
}
