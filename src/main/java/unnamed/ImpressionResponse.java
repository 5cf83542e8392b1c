/*
 * Response type for the impression call, holding only the common status, message and handshake
 * parsed by AdResponse.ResponseBuilder.
 */
package unnamed;

import com.belbelix.sdk.mediation.ResponseStatus;
import com.belbelix.sdk.network.parsers.ResponseParsingException;

public class ImpressionResponse extends AdResponse {

    private ImpressionResponse(ResponseStatus status, String message, CachedToken handshake) {
        super(status, message, handshake);
    }

    /**
     * Raw-type subclass, so build() returns Object and callers cast it to ImpressionResponse;
     * construction fails with ResponseParsingException on bad JSON, on an unknown status, or on a
     * missing handshake for OK or EMPTY.
     */
    public static class ImpressionResponseBuilder extends AdResponse.ResponseBuilder {

        public ImpressionResponseBuilder(String content) throws ResponseParsingException {
            super(content);
        }

        @Override
        public ImpressionResponse create(ResponseStatus status, String message, CachedToken handshake) {
            return newResponse(status, message, handshake);
        }

        protected ImpressionResponse newResponse(ResponseStatus status, String message, CachedToken handshake) {
            return new ImpressionResponse(status, message, handshake);
        }
    }
}
