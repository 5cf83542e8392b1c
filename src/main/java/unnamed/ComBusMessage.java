/*
 * Pairs a message type string with its JSON body. toString renders both, e.g. "type:ping;body:{}".
 */
package unnamed;

import org.json.JSONObject;

public class ComBusMessage {

	private String type;
	private JSONObject body;
	
	public ComBusMessage(String type, JSONObject body) {
		this.type = type;
		this.body = body;
	}

	public final String getType() {
		return this.type;
	}
	
	@Override
	public String toString() {
		return "type:"+type+";body:"+body;
	}

}
