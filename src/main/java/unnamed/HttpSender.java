/*
 * Sends a marker-typed RequestData, returning an HttpResponse or throwing IOException.
 */
package unnamed;

import com.belbelix.sdk.network.http.HttpResponse;

import java.io.IOException;

/**
 * @hide
 */

public interface HttpSender {
    HttpResponse send(RequestData request) throws IOException;

    interface RequestData {

    }
}
