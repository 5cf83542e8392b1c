/*
 * Holds a tracking URL template and fills its bracketed macros on expand(): error code, content
 * playhead, asset URI and a cache-busting number. The setters only store values. Each call to
 * expand() builds a fresh string and leaves the template untouched.
 */
package unnamed;

import com.belbelix.sdk.vast.util.VASTLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TrackingUrl {
    private final String url;

    private Integer errorCode;
    private Integer contentPlayhead;
    private String assetUri;

    private TrackingUrl(String url) {
        this.url = url;
    }

    /**
     * Formats milliseconds as HH:MM:SS.mmm; for example, 3723456 becomes 01:02:03.456.
     */
    private static String formatTimecode(int millis) {
        return String.format(Locale.US, "%02d:%02d:%02d.%03d",
                TimeUnit.MILLISECONDS.toHours(millis),
                TimeUnit.MILLISECONDS.toMinutes(millis) % TimeUnit.HOURS.toMinutes(1),
                TimeUnit.MILLISECONDS.toSeconds(millis) % TimeUnit.MINUTES.toSeconds(1),
                millis % 1000);
    }

    public static TrackingUrl of(String url) {
        return new TrackingUrl(url);
    }

    private static String randomCacheBuster() {
        // Pads the number to eight digits; for example, a draw of 0.000123 gives 12300 and then
        // 00012300.
        return String.format(Locale.US, "%08d",
                Math.round(Math.random() * 100000000));
    }

    public String expand() {
        String url = this.url;
        if (errorCode != null) {
            url = url.replaceAll("\\[ERRORCODE\\]", String.valueOf(errorCode));
        }

        if (contentPlayhead != null) {
            // Format contentPlayhead to HH:MM:SS.mmm
            String timecode = formatTimecode(contentPlayhead);
            url = url.replaceAll("\\[CONTENTPLAYHEAD\\]", timecode);
        }

        if (assetUri != null) {
            try {
                // If encoding fails, the error is logged and the ASSETURI macro stays in the URL.
                String assetUri = URLEncoder.encode(this.assetUri, "UTF-8");
                url = url.replaceAll("\\[ASSETURI\\]", assetUri);
            } catch (UnsupportedEncodingException ex) {
                VASTLog.e("Failed to encode url", ex);
            }
        }

        // Applied on every call, whether or not other values are set, so two expansions usually
        // differ.
        return url.replaceAll("\\[CACHEBUSTING\\]", randomCacheBuster());
    }

    /**
     * Passing null clears the value and leaves its macro unexpanded.
     */
    TrackingUrl setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public TrackingUrl setContentPlayhead(Integer contentPlayhead) {
        this.contentPlayhead = contentPlayhead;
        return this;
    }

    public TrackingUrl setAssetUri(String assetUri) {
        this.assetUri = assetUri;
        return this;
    }
}
