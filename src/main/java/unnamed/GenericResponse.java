/*
 * Concrete response with just the base fields, for replies that need no extra data; its builder
 * inherits JSON parsing and the handshake checks from AdResponse.ResponseBuilder.
 */
package unnamed;

import com.belbelix.sdk.mediation.ResponseStatus;
import com.belbelix.sdk.network.parsers.ResponseParsingException;

/**
 * This is a simple response containing common fields (status, message, handshake)
 */
public class GenericResponse extends AdResponse {

    private GenericResponse(ResponseStatus status, String message, CachedToken handshake) {
        super(status, message, handshake);
    }

    public static class GenericResponseBuilder extends AdResponse.ResponseBuilder {

        public GenericResponseBuilder(String content) throws ResponseParsingException {
            super(content);
        }

        @Override
        public GenericResponse create(ResponseStatus status, String message, CachedToken handshake) {
            return newResponse(status, message, handshake);
        }

        /**
         * Protected, so a builder subclass can override which object create() returns; the nested
         * builder can call the private constructor.
         */
        protected GenericResponse newResponse(ResponseStatus status, String message, CachedToken handshake) {
            return new GenericResponse(status, message, handshake);
        }
    }
}
