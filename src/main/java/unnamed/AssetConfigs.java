/*
 * Keeps one AssetConfig per top-level key of a_4. The configs are built at construction, and
 * putConfig and removeConfig keep the map and the JSON in step. getConfigsByStrategy returns the
 * subset for one download strategy.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import com.obrorio.android.configuration.c;

import org.json.JSONObject;

public final class AssetConfigs extends c {
    /**
     * Asset name to AssetConfig; each value wraps the child JSON stored under the same name.
     */
    private HashMap configs = new HashMap();

    public AssetConfigs(ConfigJson config) {
        super(config);
        this.loadConfigs();
    }

    private void loadConfigs() {
        for(String name : (Set<String>) this.a_4.keys()) {
            // child(name, "{}") supplies the default when a key has no object under it.
            AssetConfig assetConfig = new AssetConfig(this.a_4.child(name, "{}"));
            this.configs.put(name, assetConfig);
        }
    }

    public final AssetConfig getConfig(String name) {
        return (AssetConfig)this.configs.get(name);
    }
    @Override
    public final JSONObject a() {
        return null;
    }
    /**
     * An existing entry is merged with copyFrom and keeps its own updated_on. A new name gets an
     * AssetConfig over child(name, "{}"), then the same copy.
     */
    public final void putConfig(String name, AssetConfig newConfig) {
        AssetConfig assetConfig = (AssetConfig)this.configs.get(name);
        if(assetConfig != null)
            assetConfig.copyFrom(newConfig);
        else {
            ConfigJson child = this.a_4.child(name, "{}");
            assetConfig = new AssetConfig(child);
            assetConfig.copyFrom(newConfig);
            this.configs.put(name, assetConfig);
        }
    }
    /**
     * An asset whose strategy reads as null matches a request for null or "default". Otherwise the
     * strings must be equal, so a null request matches only null-strategy assets.
     */
    public final Map getConfigsByStrategy(String strategy) {
        HashMap result = new HashMap();
        for(Map.Entry entry : (Set<Map.Entry>) this.configs.entrySet()) {
            AssetConfig config = (AssetConfig)entry.getValue();
            if((config.getDownloadStrategy() == null && (strategy == null || strategy.equals("default"))) || (config.getDownloadStrategy() != null && config.getDownloadStrategy().equals(strategy)))
                result.put(entry.getKey(), entry.getValue());
        }

        return result;
    }
    /**
     * Returns the live key view of the map, not a snapshot.
     */
    public final Set getAssetNames() {
        return this.configs.keySet();
    }
    /**
     * Removes the name from both the map and the JSON so the two stay in step.
     */
    public final void removeConfig(String name) {
        this.configs.remove(name);
        this.a_4.remove(name);
    }
}
