/*
 * Typed read access over a ConfigJson store for an availability check interval and an availability
 * flag.
 */
package unnamed;

import com.obrorio.android.configuration.BaseConfig;

import org.json.JSONObject;

public class ConfigSettings extends BaseConfig {
    public ConfigSettings(ConfigJson store) {
        super(store);
    }

    @Override
    public final JSONObject toJson() {
        return null;
    }

    public final Integer getAvailabilityCheckInterval() {
        // Falls back to 60 when the store has no availability_check_interval.
        return this.store.getInt("availability_check_interval", Integer.valueOf(60));
    }

    public final boolean isAvailable() {
        return Clock.read(this.store, "is_available", Boolean.valueOf(false));
    }

    public final ConfigSettings copy() {
        // Returns a new ConfigSettings over whatever store derive(null) returns, not this
        // instance.
        return new ConfigSettings(this.store.derive(null));
    }
}
