/*
 * Wraps one zone's configuration. The zone id is read from "zone_id", defaulting to an empty
 * string, and availability is kept as an "is_available" key that exists only while the zone is
 * available.
 */
package unnamed;

import com.obrorio.android.configuration.BaseConfig;

import org.json.JSONObject;

public final class AdZoneConfig extends BaseConfig {
	
	public AdZoneConfig(ConfigJson config) {
		super(config);
	}


	@Override
	public final JSONObject toJson() {
		return null;
	}



	public final void setAvailable(boolean available) {
		if (available) {
			config.putBoolean("is_available", Boolean.valueOf(true));
		} else {
			config.remove("is_available");
		}
	}



	public final String getZoneId() {
		return config.getString("zone_id", "");
	}
}
