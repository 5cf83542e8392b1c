/*
 * Wraps one asset's JSON settings. ttl, expiration_ttl, updated_on, download_strategy and a
 * validity flag are stored as keys in a_4, while the url and download sections get their own
 * UrlSet and DownloadConfig objects. AssetManager and AssetCleanupTask read these values to decide
 * which asset to fetch and when stored data has expired.
 */
package unnamed;

import com.obrorio.android.configuration.c;
import com.obrorio.android.configuration.UrlSet;

import org.json.JSONObject;

public final class AssetConfig extends c {
    private UrlSet urlConfig;
    private DownloadConfig downloadConfig;

    public AssetConfig(ConfigJson config) {
        super(config);
        // The url child is optional; without it, the asset's own JSON is handed to UrlSet. The
        // download child is read with "{}" as its default.
        this.urlConfig = new UrlSet(this.a_4.child("url", null) == null ? this.a_4 : this.a_4.child("url", null));
        this.downloadConfig = new DownloadConfig(this.a_4.child("download", "{}"));
    }

    @Override
    public final JSONObject a() {
        return null;
    }

    public final void setUrlConfig(UrlSet newConfig) {
        this.urlConfig.a(newConfig);
    }
    /**
     * Copies every setting except updated_on, so the target keeps its own download timestamp.
     */
    public final void copyFrom(AssetConfig other) {
        this.a_4.putInt("ttl", other.a_4.getInt("ttl", null));
        this.a_4.putInt("expiration_ttl", other.a_4.getInt("expiration_ttl", null));
        this.urlConfig.a(other.urlConfig);
        this.downloadConfig.copyFrom(other.downloadConfig);
        this.setValid(other.isValid());
        this.a_4.putString("download_strategy", other.a_4.getString("download_strategy", null));
    }
    public final void setDownloadConfig(DownloadConfig newConfig) {
        this.downloadConfig.copyFrom(newConfig);
    }
    public final void setTtl(Integer ttl) {
        this.a_4.putInt("ttl", ttl);
    }
    public final void setUpdatedOn(Long updatedOn) {
        this.a_4.putLong("updated_on", updatedOn);
    }
    // A valid asset is stored as the absence of the "is_valid" flag
    public final void setValid(boolean valid) {
        if (valid)
            this.a_4.remove("is_valid");
        else
            this.a_4.putInt("is_valid", 0);
    }

    /**
     * The null default passed here is what callers test for as "no ttl".
     */
    public final Integer getTtl() {
        return this.a_4.getInt("ttl", null);
    }
    public final void setExpirationTtl(Integer expirationTtl) {
        this.a_4.putInt("expiration_ttl", expirationTtl);
    }

    public final Long getUpdatedOn() {
        return this.a_4.getLong("updated_on", null);
    }
    /**
     * AssetConfigs.getConfigsByStrategy compares this value against the requested strategy.
     */
    public final String getDownloadStrategy() {
        return this.a_4.getString("download_strategy", "default");
    }
    public final Integer getExpirationTtl() {
        return this.a_4.getInt("expiration_ttl", null);
    }

    public final UrlSet getUrlConfig() {
        return this.urlConfig;
    }
    public final DownloadConfig getDownloadConfig() {
        return this.downloadConfig;
    }
    /**
     * Any stored value other than 0 also counts as valid.
     */
    public final boolean isValid() {
        return this.a_4.getInt("is_valid", 1) != 0;
    }
}
