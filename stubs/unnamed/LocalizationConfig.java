package unnamed;

import org.json.JSONObject;

import com.obrorio.android.configuration.c;

/** Stand-in (obrorio SDK): the config's localization section. */
public final class LocalizationConfig extends c {
    public LocalizationConfig(ConfigJson node) {
        super(node);
    }

    @Override
    public JSONObject a() {
        return a_4.toJson();
    }
}
