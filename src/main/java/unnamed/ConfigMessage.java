/*
 * A ComBusMessage that also carries an e.b scope, set to e.b.a() at construction and exposed by
 * getScope.
 */
package unnamed;

import org.json.JSONObject;

import com.obrorio.android.configuration.e;

public final class ConfigMessage extends ComBusMessage {

    public ConfigMessage(String type, JSONObject body) {
        super(type, body);
    }

    private e.b scope = e.b.a();

    public final e.b getScope() {
        return scope;
    }
}
