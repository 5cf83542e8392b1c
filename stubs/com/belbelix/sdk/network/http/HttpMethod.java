/* Part of the belbelix ad SDK's stand-in: HTTP methods. */
package com.belbelix.sdk.network.http;

public enum HttpMethod {
    GET, POST
}
