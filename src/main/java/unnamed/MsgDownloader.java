/*
 * Contract for a one-shot message download. start takes the acknowledged ids, a timeout, the last
 * id and an optional signal id. Listeners receive batches through onMessages and a completion call
 * through onDone.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONObject;

interface MsgDownloader {
    public static interface Listener {
        public void onMessages(JSONObject[] messages, long lastMsgId);
        public void onDone();
    }
    public void start(ArrayList ackedMsgs, double timeout, long lastId, Long signalMsgId);
    public void cancel();
    public MsgDownloader addListener(Listener listener);
}
