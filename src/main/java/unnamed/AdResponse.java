/*
 * Parses a JSON server reply into an immutable response holding status, message and an optional
 * handshake token. A ResponseBuilder subclass is constructed from the raw body, and that
 * constructor parses and validates it at once. build() then turns the parsed handshake builder
 * into a CachedToken and passes all three values to the subclass's create() hook, which chooses
 * the concrete response type.
 */
package unnamed;

import com.belbelix.sdk.mediation.ResponseStatus;
import com.belbelix.sdk.network.parsers.ResponseParsingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Generic Ad Response object holding all common (base) data
 */
public abstract class AdResponse {
    private final ResponseStatus status;
    private final String message;
    private final CachedToken handshake;

    protected AdResponse(ResponseStatus status, String message, CachedToken handshake) {
        this.status = status;
        this.message = message;
        this.handshake = handshake;
    }

    public ResponseStatus getStatus() {
        return status;
    }

    public CachedToken getHandshake() {
        return handshake;
    }

    public String getMessage() {
        return message;
    }

    public abstract static class ResponseBuilder<T> {
        protected final JSONObject json;
        protected ResponseStatus status;
        String message;
        CachedToken.TokenBuilder handshakeBuilder;

        protected ResponseBuilder(String content) throws ResponseParsingException {
            try {
                json = new JSONObject(content);

                // A null result here is not rejected inside the try block but after it, with an
                // unknown-status error.
                status = ResponseStatus.parse(json.optString("status", null));
                if (json.optJSONObject("handshake") != null) {
                    handshakeBuilder = new CachedToken.TokenBuilder(json.optJSONObject("handshake"));
                }
                message = json.optString("message", null);

            } catch (JSONException jsonParsingError) {
                throw new ResponseParsingException("Couldn't parse response: [" + content + "]", jsonParsingError);
            }

            // OK and EMPTY replies must carry a handshake object, while other statuses may omit
            // it, so an ERROR reply without one still parses.
            if (status == null) {
                throw new ResponseParsingException("Received response with [unknown] status");
            } else if ((status == ResponseStatus.OK || status == ResponseStatus.EMPTY) && handshakeBuilder == null) {
                throw new ResponseParsingException("Response haven't: [handshake]");
            }
        }

        public T build() {
            CachedToken handshake = null;

            if (status == null) {
                throw new IllegalStateException();
            } else if (status == ResponseStatus.ERROR) {
                handshakeBuilder = null;
            } else if ((status == ResponseStatus.OK || status == ResponseStatus.EMPTY) && handshakeBuilder == null) {
                throw new IllegalStateException();
            }

            if (handshakeBuilder != null) {
                handshake = handshakeBuilder.build();
            }

            return create(status, message, handshake);
        }

        /**
         * Subclasses return their own response type here; handshake is null for ERROR and whenever
         * the reply had none.
         */
        public abstract T create(ResponseStatus status, String message, CachedToken handshake);
    }
}
