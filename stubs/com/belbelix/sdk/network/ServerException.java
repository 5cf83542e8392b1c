/* Part of the belbelix ad SDK's stand-in: the ad server refused the request; not worth a retry. */
package com.belbelix.sdk.network;

import java.io.IOException;

public class ServerException extends IOException {

    public ServerException(String message) {
        super(message);
    }
}
