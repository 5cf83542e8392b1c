package unnamed;

import android.content.Context;

import com.belbelix.sdk.base.AdUnitStorage;
import com.belbelix.sdk.consts.AdType;
import com.belbelix.sdk.network.http.HttpClient;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Use as parent class for any Request that needs handshake key
 */
public abstract class HandshakeRequest<T extends AdResponse> extends AdRequest<T> {

    /**
     * @param adUnitId adUnit id related to request
     * @param adType Advertisement type
     * @param availableAdapters Set with available adapters
     * @param adUnitStorage storage with/of data related ad unit
     * @param httpClient network client
     */
    protected HandshakeRequest(String adUnitId, Set<String> availableAdapters, AdType adType,
                               AdUnitStorage adUnitStorage, HttpClient httpClient) {
        super(adUnitId, availableAdapters, adType, adUnitStorage, httpClient);
    }

    /**
     * Every subclass body that calls super gets the handshake key currently kept in this ad unit's
     * storage.
     */
    @Override
    protected JSONObject buildRequestBody(Context context) throws JSONException {
        return super.buildRequestBody(context)
                .put("handshake",
                        RequestJsonBuilder.buildKeyJson(adUnitStorage.getHandshakeKey())
                );
    }
}
