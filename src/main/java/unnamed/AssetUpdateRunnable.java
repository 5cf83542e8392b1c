/*
 * Reads the asset named by the owner's scope and passes its text to the e.b(config) calls. When
 * the asset is not empty, it parses the text as a JSON object and hands it to config.a with that
 * scope.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import com.obrorio.android.configuration.e;

final class AssetUpdateRunnable implements Runnable {

    private AssetUpdateListener owner;
    private String assetName;

    AssetUpdateRunnable(AssetUpdateListener owner, String assetName) {
        this.owner = owner;
        this.assetName = assetName;
    }

    @Override
    public final void run() {
        byte[] bytes = owner.assetLoader.readAsset(owner.scope.toString());
        // A null read becomes an empty string, so the calls below still get text. Only a non-empty
        // byte array reaches the JSON parse.
        String data = bytes != null ? new String(bytes) : "";
        e.b(owner.config).e("asset is updated " + assetName + " " + owner.scope + " " + this);
        e.b(owner.config).a("data", data);
        if (bytes != null && bytes.length != 0) {
            try {
                JSONObject json = new JSONObject(data);
                owner.config.a(owner.scope, json);
            } catch (JSONException ex) {
                // Text that is not valid JSON goes to e.b(config).b, and config.a is not called
                // for this update.
                e.b(owner.config).b(ex);
            }
        }
    }
}
