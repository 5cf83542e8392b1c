/* Part of the belbelix ad SDK's stand-in: a VAST document that is not well-formed XML (VAST error 100). */
package com.belbelix.sdk.vast.domain;

import java.io.IOException;

public class VastParseException extends IOException {

    public VastParseException(Throwable cause) {
        super(cause);
    }
}
