/* Part of the belbelix ad SDK's stand-in: an HTTP answer: its status and its body as text. */
package com.belbelix.sdk.network.http;

public class HttpResponse {

    private final int statusCode;
    private final String content;

    public HttpResponse(int statusCode, String content) {
        this.statusCode = statusCode;
        this.content = content;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public Object getContent() {
        return content;
    }
}
