/*
 * Turns the downloaded response stream into message batches for a ComBusClient. The whole body is
 * parsed as a single JSON array. Entries with a "last_id" key set the batch's last id, and all
 * other entries are collected as messages. The batch goes to client.dispatch only if some last id
 * was seen. Parsing runs while holding the client's monitor, the same lock that dispatch, cancel
 * and start use. A null stream is answered with finishListeners.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class MsgStreamHandler implements StreamDownloader.Listener {
    private ComBusClient client;

    MsgStreamHandler(ComBusClient client) {
        this.client = client;
    }

    @Override
    public final boolean onStream(String name, InputStream inp) {
        if (inp == null) { // no stream: just tell the listeners that the download is over
            client.finishListeners();
            return true;
        }

        // Stays false unless a batch with a last id is dispatched. Read errors, JSON errors and a
        // missing last id all return false.
        boolean retVal = false;

        try {
            synchronized (client) {
                BufferedReader in = new BufferedReader(new InputStreamReader(inp));
                StringBuffer buffer = new StringBuffer();
                String line;
                while ((line = in.readLine()) != null) buffer.append(line);

                in.close();

                String msgsBody = buffer.toString();

                final JSONArray entries = new JSONArray(msgsBody);
                final ArrayList<JSONObject> messages = new ArrayList<JSONObject>();

                Long lastId = null;

                for (int i = 0; i < entries.length(); ++i) {
                    JSONObject o = entries.getJSONObject(i);
                    if (o.has("last_id")) {
                        // If several entries carry last_id, the last one in the array wins. For
                        // example, [{"id":1},{"last_id":4},{"last_id":7}] dispatches one message
                        // with last id 7.
                        lastId = o.getLong("last_id");
                    } else {
                        messages.add(o);
                    }
                }

                // Without a last_id entry, the parsed messages are dropped and nothing is
                // dispatched.
                if (lastId == null) {
                    client.log.warn("last message id is not specified");
                } else {
                    JSONObject[] msgs = new JSONObject[messages.size()];
                    messages.toArray(msgs);
                    client.dispatch(msgs, lastId);
                    retVal = true;
                }
            }
        } catch (IOException e) {
            client.log.error(e);
        } catch (JSONException e) {
            client.log.error(e);
        } finally {
            // The raw stream is closed here on every path, including after parse or read errors.
            Clock.closeQuietly(inp);
        }
        return retVal;
    }

}
