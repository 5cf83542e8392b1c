/*
 * Callback that receives a result string together with a JSON error object.
 */
package unnamed;

import org.json.JSONObject;

public interface JsonConsumer {
	void accept(String result, JSONObject error);
}
