/* Stand-in for the repackaged JSON library's primitive: a number or a string, written as JSON text. */
package unnamed;

import org.json.JSONObject;

public class JsonPrimitive extends JsonElement {

    private final Object value;

    public JsonPrimitive(Number value) {
        this.value = value;
    }

    public JsonPrimitive(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value instanceof String ? JSONObject.quote((String) value) : String.valueOf(value);
    }
}
