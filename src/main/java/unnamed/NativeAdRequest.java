package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;

import com.belbelix.sdk.base.AdUnitStorage;
import com.belbelix.sdk.consts.AdType;
import com.belbelix.sdk.network.http.HttpClient;
import com.belbelix.sdk.network.parsers.ResponseParsingException;

import java.io.IOException;
import java.util.Set;

/**
 * Mediation request implementation for native ads
 */
public class NativeAdRequest extends MediationAdRequest {

    /**
     * Parsing and execution both route through the typed native methods.
     */
    @Override
    protected AdResponse parseResponse(@NonNull String responseBody) throws ResponseParsingException {
        return parseNativeResponse(responseBody);
    }

    @Override
    public AdResponse execute(@NonNull Context context) throws IOException {
        // executeNative calls super.execute, not execute. Changing that would make the two methods
        // call each other endlessly.
        return executeNative(context);
    }

    /**
     * Constructor.
     *
     * @param adUnitId manager's Ad unit identifier
     * @param adapters manager's available client adapters
     */
    public NativeAdRequest(String adUnitId,
                           Set<String> adapters,
                           AdType adType,
                           String mediationToken,
                           String adNetworkId,
                           HttpClient httpClient) {

        // The public constructor looks up the shared storage for this unit id and ad type.
        this(adUnitId,
                adapters,
                adType,
                mediationToken,
                adNetworkId,
                AdUnitStorage.getInstance(adUnitId, adType),
                httpClient);
    }

    /*package*/ NativeAdRequest(String adUnitId,
                           Set adapters,
                           AdType adType,
                           String mediationToken,
                           String adNetworkId,
                           AdUnitStorage adUnitStorage,
                           HttpClient httpClient) {

        // The package-private overload lets a caller supply the storage; all other values pass
        // straight through.
        super(adUnitId,
                adapters,
                adType,
                mediationToken,
                adNetworkId,
                adUnitStorage,
                httpClient);
    }

    /**
     * Starts a new network call for the specified ad unit,
     * parses response to {@link GenericResponse}
     *
     * @param context the application's {@link Context}
     * @return valid {@link GenericResponse}
     * @throws IOException owing to invalid network data or invalid handshake call response
     */
    public GenericResponse executeNative(@NonNull Context context) throws IOException {
        // The cast holds because parseResponse always produces a GenericResponse.
        return (GenericResponse) super.execute(context);
    }

    @Override
    protected String getEndpointUrl(@NonNull Context context) {
        // The endpoint is keyed only by the ad unit id.
        return EndpointUrls.clickUrl(adUnitId);
    }

    /**
     * Builds {@link GenericResponse} for AdRequest network call.
     *
     * @param responseBody body of the response
     * @return {@link GenericResponse}
     * @throws ResponseParsingException if response body cannot be parsed
     */
    protected GenericResponse parseNativeResponse(@NonNull String responseBody) throws ResponseParsingException {
        // The builder's result is cast, so it must build a GenericResponse.
        return (GenericResponse) new GenericResponse.GenericResponseBuilder(responseBody).build();
    }
}
