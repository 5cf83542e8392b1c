/*
 * Receives a result as a list of string maps or as one object.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Map;

public interface ResultCallback {
	void onResult(ArrayList<Map<String, String>> array);
	void onResult(Object responseObject);
}
