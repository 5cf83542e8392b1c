/* Part of the belbelix ad SDK's stand-in: a VAST document that yields no playable ad. */
package com.belbelix.sdk.vast.domain;

import java.io.IOException;

public class VastProcessException extends IOException {

    public VastProcessException(String message) {
        super(message);
    }
}
