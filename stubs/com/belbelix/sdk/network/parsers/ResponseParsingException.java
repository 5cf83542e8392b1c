/* Part of the belbelix ad SDK's stand-in: an ad server answer that cannot be read. */
package com.belbelix.sdk.network.parsers;

public class ResponseParsingException extends Exception {

    public ResponseParsingException(String message) {
        super(message);
    }

    public ResponseParsingException(String message, Throwable cause) {
        super(message, cause);
    }
}
