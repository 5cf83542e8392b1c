package unnamed;

import android.content.Context;

import com.belbelix.sdk.base.AdUnitStorage;
import com.belbelix.sdk.consts.AdType;
import com.belbelix.sdk.network.http.HttpClient;
import com.belbelix.sdk.network.parsers.ResponseParsingException;

import java.io.IOException;
import java.util.Set;

/**
 * Reports a completed video to the videoCompleted endpoint; it sends only the common mediation
 * body.
 */
public class VideoCompletedRequest extends MediationAdRequest {

    /**
     * Creates new VideoCompletedRequest
     *
     * @param adUnitId          adUnit id related to request
     * @param token             request token
     * @param availableAdapters available adapters
     * @param network           network related to request
     * @param adType            Advertisement type
     * @param httpClient        network client
     */
    public VideoCompletedRequest(String adUnitId, Set<String> availableAdapters,
                                 AdType adType, String token, String network,
                                 HttpClient httpClient) {
        // Uses the shared storage for this ad unit and type; the package-private overload lets a
        // storage be injected instead.
        this(adUnitId, availableAdapters, adType, token, network,
                AdUnitStorage.getInstance(adUnitId, adType), httpClient);
    }

    /**
     * Creates new VideoCompletedRequest
     *
     * @param adUnitId          adUnit id related to request
     * @param token             request token
     * @param availableAdapters available adapters
     * @param network           network related to request
     * @param adType            Advertisement type
     * @param adUnitStorage     storage related to request
     * @param httpClient        network client
     */
    VideoCompletedRequest(String adUnitId, Set availableAdapters, AdType adType,
                          String token, String network, AdUnitStorage adUnitStorage,
                          HttpClient httpClient) {
        // The raw Set parameter is passed to the parent without element type checks.
        super(adUnitId, availableAdapters, adType, token, network, adUnitStorage, httpClient);
    }

    @Override
    public AdResponse execute(Context context) throws IOException {
        // Routed through executeAsVideoCompleted so the untyped and typed calls share one path.
        return executeAsVideoCompleted(context);
    }

    /**
     * Executes VideoCompleted request
     *
     * @param context Application context
     * @return VideoCompleted Response
     * @throws IOException if any I/O error occurs
     */
    public VideoCompletedResponse executeAsVideoCompleted(Context context) throws IOException {
        // Must call super.execute; calling execute here would loop back into itself. The cast
        // holds only if the parent returns what parseResponse built.
        return (VideoCompletedResponse) super.execute(context);
    }

    @Override
    protected String getEndpointUrl(Context context) {
        // Null when no endpoint is registered for the ad unit.
        return EndpointUrls.videoCompletedUrl(adUnitId);
    }

    @Override
    protected VideoCompletedResponse parseResponse(String body) throws ResponseParsingException {
        return parseVideoCompleted(body);
    }

    protected VideoCompletedResponse parseVideoCompleted(String body) throws ResponseParsingException {
        // The builder is raw-typed, so build() returns Object and needs this cast.
        return (VideoCompletedResponse) new VideoCompletedResponse.VideoCompletedResponseBuilder(body).build();
    }
}
