/*
 * Schedules a delayed refresh callback on a Handler while auto refresh is enabled, armed, not
 * paused and the delay is positive. Every state setter funnels into updateScheduling, which posts
 * or removes a single RefreshTask only when the computed decision differs from refreshScheduled.
 * The task fires the listener once and then clears refreshScheduled, so another post needs a later
 * updateScheduling call that still finds all conditions true.
 */
package unnamed;

import android.os.Handler;

import com.belbelix.sdk.logger.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

public class AutoRefreshController {

    private static final int DEFAULT_REFRESH_INTERVAL_MILLIS = 30 * 1000;

    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * creates the controller.
     */
    private final Handler handler = new Handler();

    /**
     * Zero or negative means the 30-second default applies, e.g. 0 yields a 30000 ms delay.
     */
    private int refreshIntervalMillis = -1;

    private volatile RefreshTask refreshTask;
    private volatile RefreshListener listener;

    private AtomicBoolean autoRefreshEnabled = new AtomicBoolean(true);
    private AtomicBoolean refreshScheduled = new AtomicBoolean(false);
    private boolean armed;
    private boolean paused;

    synchronized void setListener(RefreshListener listener) {
        this.listener = listener;
    }

    private int getRefreshDelayMillis() {
        // This always returns a positive value, so the delay check in updateScheduling never turns
        // refresh off.
        return refreshIntervalMillis > 0 ? refreshIntervalMillis : DEFAULT_REFRESH_INTERVAL_MILLIS;
    }

    void setRefreshIntervalMillis(int millis) {
        refreshIntervalMillis = millis;
    }

    void setAutoRefreshEnabled(boolean enabled) {
        autoRefreshEnabled.set(enabled);
        updateScheduling();
    }

    boolean isAutoRefreshEnabled() {
        return autoRefreshEnabled.get();
    }

    void armRefresh() {
        armed = true;
        updateScheduling();
    }

    void resume() {
        paused = false;
        updateScheduling();
    }

    void pause() {
        paused = true;
        updateScheduling();
    }

    void updateScheduling() {
        boolean refresh = autoRefreshEnabled.get() &&
                armed &&
                !paused &&
                getRefreshDelayMillis() > 0;

        synchronized (this) {
            // Comparing against the last decision avoids reposting while a task is pending, so
            // repeated calls with unchanged flags don't restart the countdown.
            if (refresh != refreshScheduled.get()) {
                refreshScheduled.set(refresh);
                if (refresh) {
                    // Drops any earlier task before replacing it; the new task captures the
                    // listener that is current at this moment.
                    handler.removeCallbacks(refreshTask);
                    refreshTask = new RefreshTask(listener);
                    handler.postDelayed(refreshTask, getRefreshDelayMillis());
                    Logger.debug("Auto refresh for banner is enabled: " + getRefreshDelayMillis() + "ms");
                } else {
                    handler.removeCallbacks(refreshTask);
                    Logger.warn("Auto refresh for banner is disabled");
                }
            }
        }
    }

    interface RefreshListener {
        void onRefresh();
    }

    final class RefreshTask implements Runnable {

        private final RefreshListener listener;

        private RefreshTask(RefreshListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            handler.removeCallbacks(this);
            // Acts only if the schedule was not withdrawn in the meantime; resetting the flag
            // afterwards lets a later updateScheduling post again.
            if (refreshScheduled.get()) {
                if (listener != null) {
                    listener.onRefresh();
                }
                refreshScheduled.set(false);
            }
        }
    }
}
