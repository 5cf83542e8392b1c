package unnamed;

import java.util.Set;

import org.json.JSONObject;

import com.obrorio.android.configuration.c;

/** Stand-in (obrorio SDK): the config's custom_params section as URL params. */
public final class CustomParamsConfig extends c implements StateProvider {
    public CustomParamsConfig(ConfigJson node) {
        super(node);
    }

    @Override
    public JSONObject a() {
        return null;
    }

    @Override
    public Set getParamNames() {
        return a_4.keys();
    }

    @Override
    public String getParam(String name) {
        return a_4.getString(name, "");
    }
}
