/* Part of the belbelix ad SDK's stand-in: a request body. */
package com.belbelix.sdk.network.http;

public class ByteArrayHttpBody {

    public final byte[] bytes;
    public final String contentType;

    public ByteArrayHttpBody(String body, String contentType) {
        this.bytes = body.getBytes(java.nio.charset.Charset.forName("UTF-8"));
        this.contentType = contentType;
    }
}
