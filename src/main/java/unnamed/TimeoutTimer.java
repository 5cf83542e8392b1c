/*
 * One-shot timeout posted on a given Handler: schedule starts it for a positive delay, cancel
 * removes the pending post, and run notifies the listener at most once per schedule.
 */
package unnamed;

import android.os.Handler;
import android.support.annotation.VisibleForTesting;

public class TimeoutTimer implements Runnable {

    private final Handler handler;
    private final TimeoutListener listener;

    @VisibleForTesting
    boolean timedOut;

    public TimeoutTimer(Handler handler, TimeoutListener timeoutListener) {
        this.handler = handler;
        this.listener = timeoutListener;
    }

    @Override
    public void run() {
        handler.removeCallbacks(this);
        // timedOut blocks a second notification until schedule resets it.
        if (!timedOut) {
            timedOut = true;
            listener.onTimeout();
        }
    }

    public void schedule(long delay) {
        // A zero or negative delay does nothing and leaves timedOut unchanged.
        if (delay > 0) {
            timedOut = false;
            handler.postDelayed(this, delay);
        }
    }

    public void cancel() {
        handler.removeCallbacks(this);
    }

    public interface TimeoutListener {

        void onTimeout();
    }
}
