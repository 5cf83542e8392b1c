package unnamed;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.belbelix.sdk.base.AdUnitStorage;
import com.belbelix.sdk.consts.AdType;
import com.belbelix.sdk.logger.Logger;
import com.belbelix.sdk.network.HandshakeCall;
import com.belbelix.sdk.network.ServerException;
import com.belbelix.sdk.network.http.ByteArrayHttpBody;
import com.belbelix.sdk.network.http.HttpClient;
import com.belbelix.sdk.network.http.HttpMethod;
import com.belbelix.sdk.network.http.HttpRequest;
import com.belbelix.sdk.network.http.HttpResponse;
import com.belbelix.sdk.network.parsers.ResponseParsingException;

import java.io.IOException;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Object that contains all data needed for AdRequest network call.
 *
 * @param <T> type of the {@link AdResponse} to be produced
 * @hide
 */
public abstract class AdRequest<T extends AdResponse> {

    /**
     * The same adapter set is sent in the request body and reused for the handshake call.
     */
    final Set<String> availableAdapters;
    protected final String adUnitId;
    protected final AdUnitStorage adUnitStorage;
    protected final AdType adType;
    private final HttpClient httpClient;

    // Created lazily by getHandshakeCall()
    private HandshakeCall handshakeCall;

    /**
     * Constructor.
     *
     * @param adUnitId manager's Ad unit identifier
     * @param adapters manager's available client adapters
     */
    protected AdRequest(String adUnitId, Set<String> adapters, AdType adType, AdUnitStorage adUnitStorage, HttpClient httpClient) {
        this.adUnitId = adUnitId;
        this.adType = adType;
        this.availableAdapters = adapters;
        this.httpClient = httpClient;
        this.adUnitStorage = adUnitStorage;
    }

    /**
     * Starts a new {@link AdRequest} network call for the specified {@link AdUnit},
     * parses response to {@link AdResponse} and then returns it.
     *
     * @param context the application's {@link Context}
     * @return valid {@link AdResponse}
     * @throws IOException owing to invalid network data or invalid handshake call response
     */
    public T execute(@NonNull Context context) throws IOException {
        // The handshake and do-not-disturb state are checked first, so a failing unit never sends
        // the ad request.
        ensureHandshake(context);
        try {
            final String url = getEndpointUrl(context);

            // A null or empty endpoint aborts the call before anything is sent.
            if (TextUtils.isEmpty(url))
                throw new IOException("Endpoint not found for <" + adUnitId + ">");

            final String body = buildRequestBody(context).toString();
            Logger.debug(String.format("Thread name: %s, REQUEST: url %s [%s]",
                                       Thread.currentThread().getName(),
                                       url,
                                       body));

            final HttpResponse response = httpClient.execute(new HttpRequest.Builder()
                                                                     .setHttpMethod(HttpMethod.POST)
                                                                     .setUrl(url)
                                                                     .setBody(new ByteArrayHttpBody(body, "application/json"))
                                                                     .build());

            final int serverStatusCode = response.getStatusCode();
            // Any 4xx or 5xx status drops the stored handshake and sets do-not-disturb before
            // throwing. The next execute must handshake again and is refused by ensureHandshake
            // while do-not-disturb holds.
            if (serverStatusCode >= 400) {
                adUnitStorage.resetHandshake();
                adUnitStorage.setDoNotDisturbByErrorResponse();
                throw new IOException("Server response status is: " + serverStatusCode);
            }

            final String responseBody = (String) response.getContent();

            Logger.debug(String.format("Thread name: %s, RESPONSE: %s",
                                       Thread.currentThread().getName(),
                                       responseBody));

            // A null body becomes "" so the @NonNull contract of parseResponse holds; rejecting
            // empty input is left to the parser.
            final T ad = parseResponse(TextUtils.isEmpty(responseBody) ? "" : responseBody);

            switch (ad.getStatus()) {
                case OK:
                    // Only OK responses refresh the stored handshake. This runs before onResponse
                    // so the hook already sees the new handshake.
                    adUnitStorage.setHandshake(ad.getHandshake());
                    onResponse(context, ad);
                    break;
                case EMPTY:
                    // An EMPTY response is still returned to the caller after the hook runs.
                    onEmptyResponse();
                    break;
                case ERROR:
                    // An ERROR status gets the same treatment as an HTTP error status.
                    adUnitStorage.resetHandshake();
                    adUnitStorage.setDoNotDisturbByErrorResponse();
                    throw new ServerException(ad.getMessage());
                default:
                    throw new IOException("Invalid ResponseStatus: <" + ad.getStatus() + ">");
            }

            return ad;
        } catch (ResponseParsingException | JSONException cause) {
            throw new IOException(cause);
        }
    }

    /**
     * Hook for OK responses, called after the handshake is stored. The default does nothing.
     */
    public void onResponse(@NonNull Context context, T response) {
    }

    /**
     * Hook for EMPTY responses. The default does nothing.
     */
    public void onEmptyResponse() {
    }

    /**
     * Validates that a valid handshake exists for Ad request, otherwise makes the {@link HandshakeCall} needed for it.
     *
     * @param context the application's {@link Context}
     * @throws IOException if the handshake is still invalid or the ad unit is in do-not-disturb mode
     */
    public void ensureHandshake(@NonNull Context context) throws IOException {
        // check if we have a valid handshake
        if (!adUnitStorage.hasValidHandshake()) {
            // The handshake call is expected to write into adUnitStorage, which is why validity is
            // read from storage again afterwards.
            getHandshakeCall().execute(context);
            if (!adUnitStorage.hasValidHandshake()) {
                throw new ServerException("Handshake is empty or expired <" + adUnitId + ">");
            }
        }

        // Do-not-disturb is checked even when the handshake is valid, so an error response blocks
        // requests for this unit.
        if (adUnitStorage.isDoNotDisturb()) {
            throw new ServerException("DoNotDisturb for <" + adUnitId + ">");
        }
    }

    /**
     * Builds the request body of the AdRequest call.
     *
     * @param context the application's {@link Context}
     * @return a {@link JSONObject} instance
     * @throws JSONException when {@link JSONObject#put(String, Object)} fails
     */
    @CallSuper
    protected JSONObject buildRequestBody(@NonNull Context context) throws JSONException {
        // Subclasses must call super and add their fields to the returned object.
        return new JSONObject()
                .put("inventory", RequestJsonBuilder.buildRequestJson(context, availableAdapters));
    }

    @VisibleForTesting
    protected abstract String getEndpointUrl(@NonNull Context context);

    @NonNull
    HandshakeCall getHandshakeCall() {
        // Built on first use and reused by every later execute on this request object.
        if (handshakeCall == null) {
            handshakeCall = new HandshakeCall(adUnitId, availableAdapters, adType, adUnitStorage, httpClient);
        }
        return handshakeCall;
    }

    /**
     * Builds {@link AdResponse} for AdRequest network call.
     *
     * @param responseBody body of the response
     * @return {@link AdResponse}
     * @throws ResponseParsingException if response body cannot be parsed
     */
    protected abstract T parseResponse(@NonNull String responseBody) throws ResponseParsingException;


}
