/*
 * Response type for the client-ad report call, carrying only the common status, message and
 * handshake; all parsing and validation come from AdResponse.ResponseBuilder.
 */
package unnamed;

import com.belbelix.sdk.mediation.ResponseStatus;
import com.belbelix.sdk.network.parsers.ResponseParsingException;

public class ClientAdResponse extends AdResponse {

    private ClientAdResponse(ResponseStatus status, String message, CachedToken handshake) {
        super(status, message, handshake);
    }

    /**
     * Extends the raw ResponseBuilder, so build() is typed as Object and callers cast its result
     * to ClientAdResponse.
     */
    public static class ClientAdResponseBuilder extends AdResponse.ResponseBuilder {

        public ClientAdResponseBuilder(String content) throws ResponseParsingException {
            super(content);
        }


        @Override
        public ClientAdResponse create(ResponseStatus status, String message, CachedToken handshake) {
            return newResponse(status, message, handshake);
        }

        protected ClientAdResponse newResponse(ResponseStatus status, String message, CachedToken handshake) {
            return new ClientAdResponse(status, message, handshake);
        }
    }
}
