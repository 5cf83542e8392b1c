/*
 * Holds one process-wide Volley queue and counts the requests in flight so callers can wait for
 * them. The queue is created on the first getInstance call, over the application context, with a
 * HurlStack. addToRequestQueue (or add) raises the count before queuing, and the queue's finished
 * listener lowers it and wakes awaitIdle. awaitIdle sleeps until the count is zero or its deadline
 * passes. The count is guarded by this object's lock.
 */
package unnamed;

import android.content.Context;

import com.mopub.volley.Request;
import com.mopub.volley.RequestQueue;
import com.mopub.volley.toolbox.HurlStack;
import com.mopub.volley.toolbox.Volley;

/**
 * The app's one Volley request queue.
 */
public class RequestManager {

    private static RequestManager instance;

    private final RequestQueue requestQueue;
    /** Requests added and not finished yet. */
    private int pending;

    private RequestManager(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext(), new HurlStack());
        requestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                synchronized (RequestManager.this) {
                    pending--;
                    RequestManager.this.notifyAll();
                }
            }
        });
    }

    /** Waits, at most the given time, until every request added so far has finished. */
    public synchronized void awaitIdle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (pending > 0 && System.currentTimeMillis() < end) {
            // Math.max keeps the argument at least 1, because wait(0) would wait with no timeout.
            // For example, 0 ms left becomes wait(1), and the loop then ends on the time check.
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
    }

    /**
     * Only the first call's Context is used; later ones are ignored.
     */
    public static synchronized RequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestManager(context);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        synchronized (this) {
            // The count is raised before queuing, so a request that finishes at once cannot drive
            // it below zero.
            pending++;
        }
        requestQueue.add(request);
    }

    public <T> void add(Request<T> request) {
        addToRequestQueue(request);
    }
}
