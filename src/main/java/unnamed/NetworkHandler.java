package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belbelix.sdk.logger.Logger;
import com.belbelix.sdk.network.Request;
import com.belbelix.sdk.network.ServerException;
import com.belbelix.sdk.network.http.HttpClient;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * This Handler is responsible for executing network calls
 */
public final class NetworkHandler extends Handler {
    /**
     * Weak so a queued or delayed message does not keep the context alive.
     */
    private final WeakReference<Context> contextRef;
    private final HttpClient httpClient;
    private CompletionListener listener;

    /**
     * NetworkHandler constructor
     *
     * @param context    application context
     * @param looper     Looper that running the handler
     * @param httpClient network client
     */
    public NetworkHandler(Context context, Looper looper, HttpClient httpClient) {
        super(looper);
        this.contextRef = new WeakReference<>(context);
        this.httpClient = httpClient;
    }

    @Override
    public void handleMessage(Message completeMessage) {
        // If the context is gone the request is dropped and the listener is never called for this
        // call id.
        final Context context = contextRef.get();
        if (context == null) {
            Logger.error("Failed to send network request. Context reference is cleared");
            return;
        }

        boolean rescheduled = false;
        Request request = null;
        try {
            final Object object = completeMessage.obj;
            // A message without a request still counts as complete and notifies the listener.
            if (object != null) {
                request = (Request) object;

                // If this is a retry, log the number of failures
                if (request.numFailures > 0) {
                    Logger.debug(request.numFailures + " attempt to resend request");
                }

                request.execute(context, httpClient);
            }
        } catch (ServerException e) {
            // Server errors are logged only and never retried.
            Logger.error(e.getMessage());
        } catch (IOException e) {
            Logger.error("Failed to send network request", e);

            // If failed then retry the request
            final long nextTry = RetryPolicy.computeBackoffMillis(request.numFailures);
            // Logged before the limit check, so it also appears when no retry follows.
            Logger.debug("Next attempt will be in " + nextTry / 1000 + " seconds");
            if (RetryPolicy.isWithinRetryLimit(nextTry)) {
                // Incremented before re-sending so the next backoff doubles.
                request.numFailures += 1;
                // A fresh message is needed because the current one is recycled once handleMessage
                // returns; the call id is carried over.
                final Message nextRetry = createRetryMessage(completeMessage.arg1, request);
                sendMessageDelayed(nextRetry, nextTry);

                // avoid triggering completion listener
                rescheduled = true;
            }
        } finally {
            // no more retries, notify listener
            if (!rescheduled && listener != null) {
                // Reached on success, on server error and once retries run out, so each call id is
                // reported once at the end of its chain.
                listener.onComplete(completeMessage.arg1);
            }
        }
    }

    /**
     * Set a listener to be informed when network calls complete
     *
     * @param listener CompletionListener
     */
    public void setListener(CompletionListener listener) {
        this.listener = listener;
    }

    /**
     * Generates message for retrying request
     *
     * @param callId  request call id
     * @param request Request
     * @return completed retry message
     */
    public Message createRetryMessage(int callId, Request request) {
        final Message msg = obtainMessage();
        msg.arg1 = callId;
        msg.obj = request;
        return msg;
    }

    public interface CompletionListener {
        /**
         * This method is invoked on completion of the network task
         *
         * @param callId network task(call) id
         */
        void onComplete(final int callId);
    }
}
