package unnamed;

import android.content.Context;
import android.support.annotation.VisibleForTesting;

import com.belbelix.sdk.base.AdUnitStorage;
import com.belbelix.sdk.consts.AdType;
import com.belbelix.sdk.mediation.Latency;
import com.belbelix.sdk.network.http.HttpClient;
import com.belbelix.sdk.network.parsers.ResponseParsingException;

import java.io.IOException;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports an impression to the impression endpoint, optionally with the measured latency.
 */
public class ImpressionRequest extends MediationAdRequest {
    private final Latency latency;

    /**
     * Creates new ImpressionRequest
     *
     * @param adUnitId          adUnit id related to request
     * @param token             request token
     * @param availableAdapters Set with available adapters
     * @param network           network related to request
     * @param adType            Advertisement type
     * @param latency           Latency
     * @param httpClient        network client
     */
    public ImpressionRequest(String adUnitId, Set<String> availableAdapters, AdType adType,
                             String token, String network, Latency latency, HttpClient httpClient) {
        // The two overloads order token and network differently; network is passed before token
        // here to match the package-private signature.
        this(adUnitId, availableAdapters, adType, network, token, latency,
                AdUnitStorage.getInstance(adUnitId, adType), httpClient);
    }

    /**
     * Creates new ImpressionRequest
     *
     * @param adUnitId          adUnit id related to request
     * @param network           network related to request
     * @param token             request token
     * @param availableAdapters Set with available adapters
     * @param adType            Advertisement type
     * @param latency           Latency
     * @param adUnitStorage     storage related to request
     * @param httpClient        network client
     */
    @VisibleForTesting
    ImpressionRequest(String adUnitId, Set<String> availableAdapters, AdType adType,
                      String network, String token, Latency latency,
                      AdUnitStorage adUnitStorage, HttpClient httpClient) {
        super(adUnitId, availableAdapters, adType, token, network, adUnitStorage, httpClient);

        this.latency = latency;
    }

    /**
     * Routed through executeAsImpression so the untyped and typed calls share one path.
     */
    @Override
    public AdResponse execute(Context context) throws IOException {
        return executeAsImpression(context);
    }

    /**
     * Executes Impression request
     *
     * @param context application context
     * @return Impression Response
     * @throws IOException if any I/O error occurs
     */
    public ImpressionResponse executeAsImpression(Context context) throws IOException {
        // Must call super.execute; calling execute here would loop back into itself. The cast
        // holds only if the parent returns what parseResponse built.
        return (ImpressionResponse) super.execute(context);
    }


    @Override
    protected String getEndpointUrl(Context context) {
        // Null when no endpoint is registered for the ad unit.
        return EndpointUrls.impressionUrl(adUnitId);
    }

    @Override
    protected JSONObject buildRequestBody(Context context) throws JSONException {
        // A null latency leaves the "latency" key out, because org.json removes a key put with
        // null.
        return super.buildRequestBody(context)
                .put("latency", latency == null ? null : latency.asJson());
    }

    @Override
    protected ImpressionResponse parseResponse(String body) throws ResponseParsingException {
        return parseImpression(body);
    }

    protected ImpressionResponse parseImpression(String body) throws ResponseParsingException {
        // The builder is raw-typed, so build() returns Object and needs this cast.
        return (ImpressionResponse) new ImpressionResponse.ImpressionResponseBuilder(body).build();
    }
}
