/* Stand-in for the Amazon ad SDK (an ad service, not rebuilt): why a load failed. */
package com.amazon.device.ads;

public final class AdError {
    public enum ErrorCode {
        NO_FILL, NETWORK_TIMEOUT, REQUEST_ERROR
    }

    private final ErrorCode code;
    private final String message;

    AdError(ErrorCode code, String message) {
        this.code = code;
        this.message = message;
    }

    public ErrorCode getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
