package unnamed;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.RequestQueue;

/**
 * The Volley request queue ImageLoader sends its bitmap requests to.
 */
public class RequestQueue2 extends RequestQueue {

    public RequestQueue2(Cache cache, Network network) {
        super(cache, network);
    }
}
