package unnamed;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonRequest;

/**
 * A Volley request that sends a JSON text body (none for a GET).
 */
public abstract class BodyRequest<T> extends JsonRequest<T> {

    public BodyRequest(int method, String url, String body, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, body, listener, errorListener);
    }
}
