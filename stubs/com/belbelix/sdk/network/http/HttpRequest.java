/* Part of the belbelix ad SDK's stand-in: an HTTP request. */
package com.belbelix.sdk.network.http;

public class HttpRequest {

    public final HttpMethod method;
    public final String url;
    public final ByteArrayHttpBody body;

    private HttpRequest(Builder builder) {
        this.method = builder.method;
        this.url = builder.url;
        this.body = builder.body;
    }

    public static class Builder {
        private HttpMethod method = HttpMethod.GET;
        private String url;
        private ByteArrayHttpBody body;

        public Builder setHttpMethod(HttpMethod method) {
            this.method = method;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setBody(ByteArrayHttpBody body) {
            this.body = body;
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(this);
        }
    }
}
