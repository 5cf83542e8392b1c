/*
 * Response type for the video-completed call, carrying only the status, message and handshake
 * shared by every AdResponse.
 */
package unnamed;

import com.belbelix.sdk.mediation.ResponseStatus;
import com.belbelix.sdk.network.parsers.ResponseParsingException;

public class VideoCompletedResponse extends AdResponse {

    private VideoCompletedResponse(ResponseStatus status, String message, CachedToken handshake) {
        super(status, message, handshake);
    }

    /**
     * Parsing and validation happen in the inherited constructor; since the superclass is used
     * raw, build() returns Object and the caller casts it.
     */
    public static class VideoCompletedResponseBuilder extends AdResponse.ResponseBuilder {

        public VideoCompletedResponseBuilder(String content) throws ResponseParsingException {
            super(content);
        }

        @Override
        public VideoCompletedResponse create(ResponseStatus status, String message, CachedToken handshake) {
            return newResponse(status, message, handshake);
        }

        protected VideoCompletedResponse newResponse(ResponseStatus status, String message, CachedToken handshake) {
            return new VideoCompletedResponse(status, message, handshake);
        }
    }
}
