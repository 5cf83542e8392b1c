/* Part of the survey SDK's stand-in: a JSON object read into a map type, every value as text. */
package unnamed;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

public class JsonParser {

    @SuppressWarnings("unchecked")
    public <T> T fromJson(String json, Class<T> type) {
        try {
            Map<String, String> map = (Map<String, String>) type.newInstance();
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!object.isNull(key)) {
                    map.put(key, object.getString(key));
                }
            }
            return (T) map;
        } catch (Exception e) {
            return null;
        }
    }
}
