package unnamed;

import com.android.volley.toolbox.HttpHeaderParser;

/**
 * Volley's header helpers: the charset and the cache entry of a response.
 */
public class ResponseParser extends HttpHeaderParser {
}
