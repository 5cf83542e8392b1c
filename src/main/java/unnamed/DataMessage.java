/*
 * A ComBusMessage subclass that adds nothing beyond the type and JSON body.
 */
package unnamed;

import org.json.JSONObject;

public final class DataMessage extends ComBusMessage {
    public DataMessage(String type, JSONObject body) {
        super(type, body);
    }


}
