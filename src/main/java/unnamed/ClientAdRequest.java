package unnamed;

import android.content.Context;

import com.belbelix.sdk.base.AdUnitStorage;
import com.belbelix.sdk.consts.AdType;
import com.belbelix.sdk.mediation.AdapterStatus;
import com.belbelix.sdk.mediation.Latency;
import com.belbelix.sdk.network.http.HttpClient;
import com.belbelix.sdk.network.parsers.ResponseParsingException;

import java.io.IOException;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports a client-side mediated ad to the reportClientAd endpoint, adding adapter status and
 * latency to the common mediation body.
 */
public class ClientAdRequest extends MediationAdRequest {
    private final Latency latency;
    private final AdapterStatus adapterStatus;

    /**
     * Creates new Client Ad Request
     *
     * @param adUnitId          adUnit id related to request
     * @param token             Request token
     * @param availableAdapters Set with available adapters
     * @param adNetworkId       ad network id related to request
     * @param adType            Advertisement type
     * @param adapterStatus     AdapterStatus
     * @param latency           Latency
     * @param httpClient        network client
     */
    public ClientAdRequest(String adUnitId, Set<String> availableAdapters, AdType adType,
                           String token, String adNetworkId, AdapterStatus adapterStatus,
                           Latency latency, HttpClient httpClient) {
        // Uses the shared storage for this ad unit and type; the package-private overload lets a
        // storage be injected instead.
        this(adUnitId, availableAdapters, adType, token, adNetworkId, adapterStatus, latency,
                AdUnitStorage.getInstance(adUnitId, adType), httpClient);
    }

    /**
     * Creates new Client Ad Request
     *
     * @param adUnitId          adUnit id related to request
     * @param token             Request token
     * @param availableAdapters Set with available adapters
     * @param adNetworkId       ad network id related to request
     * @param adType            Advertisement type
     * @param adapterStatus     AdapterStatus
     * @param latency           Latency
     * @param adUnitStorage     storage related to request
     * @param httpClient        network client
     */
    ClientAdRequest(String adUnitId, Set<String> availableAdapters, AdType adType,
                    String token, String adNetworkId, AdapterStatus adapterStatus,
                    Latency latency, AdUnitStorage adUnitStorage, HttpClient httpClient) {
        super(adUnitId, availableAdapters, adType, token, adNetworkId, adUnitStorage, httpClient);

        this.adapterStatus = adapterStatus;
        this.latency = latency;
    }

    /**
     * Routed through executeAsClientAd so the untyped and typed calls share one path.
     */
    @Override
    public AdResponse execute(Context context) throws IOException {
        return executeAsClientAd(context);
    }

    /**
     * Executes Client Ad request
     *
     * @param context      application context
     * @return Client Ad Response
     * @throws IOException if any I/O error occurs
     */
    public ClientAdResponse executeAsClientAd(Context context) throws IOException {
        // Must call super.execute; calling execute here would loop back into itself. The cast
        // holds only if the parent returns what parseResponse built.
        return (ClientAdResponse) super.execute(context);
    }

    @Override
    protected String getEndpointUrl(Context context) {
        // Null when no endpoint is registered for the ad unit.
        return EndpointUrls.reportClientAdUrl(adUnitId);
    }

    @Override
    protected JSONObject buildRequestBody(Context context) throws JSONException {
        // adapterStatus must be non-null or name() throws. A null latency leaves the "latency" key
        // out, since org.json removes a key put with null.
        return super.buildRequestBody(context)
                    .put("adapterStatus", adapterStatus.name())
                    .put("latency", latency == null ? null : latency.asJson());
    }

    @Override
    protected ClientAdResponse parseResponse(String body) throws ResponseParsingException {
        return parseClientAd(body);
    }

    protected ClientAdResponse parseClientAd(String body) throws ResponseParsingException {
        // The builder is raw-typed, so build() returns Object and needs this cast.
        return (ClientAdResponse) new ClientAdResponse.ClientAdResponseBuilder(body).build();
    }
}
