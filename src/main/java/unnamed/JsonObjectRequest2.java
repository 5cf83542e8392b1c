/*
 * A Volley request that sends an optional JSONObject as a string body and parses the response body
 * as a JSONObject, with caching set from the response headers.
 */
package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectRequest2 extends BodyRequest<JSONObject> {
    public JsonObjectRequest2(int i, String str, JSONObject jSONObject, Response.Listener<JSONObject> bVar, Response.ErrorListener aVar) {
        super(i, str, jSONObject == null ? null : jSONObject.toString(), bVar, aVar);
    }

    public JsonObjectRequest2(String str, JSONObject jSONObject, Response.Listener<JSONObject> bVar, Response.ErrorListener aVar) {
        // Without a body the method is 0, otherwise 1, which in Volley's Request.Method are GET
        // and POST.
        this(jSONObject == null ? 0 : 1, str, jSONObject, bVar, aVar);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse networkResponse) {
        Response error;
        try {
            // The body bytes are decoded with the charset named in the response headers; an
            // unsupported charset or malformed JSON comes back as a ParseError inside
            // Response.error instead of being thrown.
            return Response.success(new JSONObject(new String(networkResponse.data, ResponseParser.parseCharset(networkResponse.headers))), ResponseParser.parseCacheHeaders(networkResponse));
        } catch (UnsupportedEncodingException e) {
            error = Response.error(new ParseError(e));
            return error;
        } catch (JSONException e2) {
            error = Response.error(new ParseError(e2));
            return error;
        }
    }
}
