package unnamed;

import android.text.TextUtils;

import com.belbelix.sdk.base.EndpointMap;

/**
 * Builds server URLs per operation; all but the handshake URL depend on the endpoint registered
 * for the ad unit.
 */
public class EndpointUrls {

    /**
     * Returns Handshake url for getting handshake token
     *
     * @param adUnitId adUnit id related to request
     * @param deviceId device id related to request
     * @return handshake endpoint url
     */
    public static String buildHandshakeUrl(String adUnitId, String deviceId) {
        // Both values are concatenated as given, without URL encoding, after the handshake base
        // from EndpointMap.
        return EndpointMap.getHandshakeUrl() + "/v4/handshake" + "?adPlaceId=" + adUnitId + "&deviceId=" + deviceId;
    }

    /**
     * Returns mediation endpoint url
     *
     * @param adUnitId adUnit id related to request
     * @return mediation endpoint url
     */
    public static String mediationUrl(String adUnitId) {
        return buildEndpointUrl(adUnitId, "mediation");
    }

    /**
     * Returns GetAd endpoint url
     *
     * @param adUnitId adUnit id related to request
     * @return GetAd endpoint url
     */
    public static String getAdUrl(String adUnitId) {
        return buildEndpointUrl(adUnitId, "getAd");
    }

    /**
     * Returns Impression endpoint url
     *
     * @param adUnitId adUnit id related to request
     * @return Impression endpoint url
     */
    public static String impressionUrl(String adUnitId) {
        return buildEndpointUrl(adUnitId, "impression");
    }

    /**
     * Returns Click endpoint url
     *
     * @param adUnitId adUnit id related to request
     * @return Click endpoint url
     */
    public static String clickUrl(String adUnitId) {
        return buildEndpointUrl(adUnitId, "click");
    }

    /**
     * Returns ReportClientAd endpoint url
     *
     * @param adUnitId adUnit id related to request
     * @return ReportClientAd endpoint url
     */
    public static String reportClientAdUrl(String adUnitId) {
        return buildEndpointUrl(adUnitId, "reportClientAd");
    }

    /**
     * Returns VideoCompleted endpoint url
     *
     * @param adUnitId adUnit id related to request
     * @return VideoCompleted endpoint url
     */
    public static String videoCompletedUrl(String adUnitId) {
        return buildEndpointUrl(adUnitId, "videoCompleted");
    }

    /**
     * Appends the path to the end of the endpoint url associated with the adUnitId.
     * If no such url is found, it will be null.
     *
     * @param adUnitId adUnit id related to request
     * @param path     operation to execute
     * @return operation endpoint url
     */
    private static String buildEndpointUrl(String adUnitId, String path) {
        // The operation name is appended with no separator, so the stored endpoint must already
        // end with one, e.g. ".../v4/" plus "getAd" gives ".../v4/getAd".
        final String endpoint = EndpointMap.getInstance().getEndpoint(adUnitId);

        // A null or empty endpoint yields null, so every URL method here except buildHandshakeUrl
        // can return null.
        return TextUtils.isEmpty(endpoint)
                ? null
                : endpoint + path;
    }
}
