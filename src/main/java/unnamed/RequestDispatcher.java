package unnamed;

import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

import com.belbelix.sdk.network.Request;

/**
 * <p>Helper class that is used for delegating network requests that possibly require retry
 * mechanisms.</p>
 *
 * <p>All requests share the same {@link #handler} instance and will
 * end up being queued in the same thread.</p>
 *
 * <p>You should always keep in mind that this will not be useful for time-sensitive
 * requests.</p>
 *
 * @hide
 */
public class RequestDispatcher {

    private final NetworkHandler handler;

    public RequestDispatcher(@NonNull NetworkHandler requestHandler) {
        this.handler = requestHandler;
    }

    /**
     * The retry count travels inside the message built by the handler.
     */
    public void send(int retryCount, @NonNull Request request) {
        final Message message = handler.createRetryMessage(retryCount, request);
        handler.sendMessage(message);
    }

    /**
     * Drops all queued requests but leaves the handler and looper usable.
     */
    public void cancelAll() {
        // null removes every pending callback and message
        handler.removeCallbacksAndMessages(null);
    }

    public void shutdown() {
        // The listener is detached before the looper quits. Messages still queued are discarded by
        // quit.
        handler.setListener(null);
        final Looper looper = handler.getLooper();
        if (looper != null) {
            looper.quit();
        }
    }
}
