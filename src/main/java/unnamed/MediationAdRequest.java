package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;

import com.belbelix.sdk.base.AdUnitStorage;
import com.belbelix.sdk.consts.AdType;
import com.belbelix.sdk.network.http.HttpClient;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Object that contains all data needed for mediating
 * <code>AdRequest</code> network call.
 *
 * @hide
 */

/*package*/ abstract class MediationAdRequest<Response extends AdResponse> extends HandshakeRequest<Response> {

    private final String adNetworkId;
    private final String mediationToken;

    /**
     * Constructor.
     *
     * @param adUnitId       manager's Ad unit identifier
     * @param adapters       manager's available client adapters
     * @param adNetworkId    mediation network id to be included in the request
     * @param mediationToken mediation token to be included in the request
     */
    MediationAdRequest(String adUnitId,
                       Set<String> adapters,
                       AdType adType,
                       String mediationToken,
                       String adNetworkId,
                       AdUnitStorage adUnitStorage,
                       HttpClient httpClient) {

        // The network id and token are kept only for the request body.
        super(adUnitId, adapters, adType, adUnitStorage, httpClient);
        this.adNetworkId = adNetworkId;
        this.mediationToken = mediationToken;
    }

    @Override
    protected JSONObject buildRequestBody(@NonNull Context context) throws JSONException {
        // Extends the base body as @CallSuper requires. A null adNetworkId or mediationToken
        // removes that key instead of sending null.
        return super.buildRequestBody(context)
                .put("adPlace", RequestJsonBuilder.buildAdUnitJson(adUnitId, adType))
                .put("adNetworkId", adNetworkId)
                .put("mediationToken", mediationToken);
    }
}
