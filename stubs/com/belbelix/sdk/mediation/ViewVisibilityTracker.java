/* Part of the belbelix ad SDK's stand-in: watches a view and reports when it becomes visible or invisible. */
package com.belbelix.sdk.mediation;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class ViewVisibilityTracker {

    public interface Listener {
        void onViewVisible(View view);

        void onViewInvisible(View view);
    }

    private static final long CHECK_MILLIS = 200;

    private final View view;
    private final VisibilityOptions options;
    private final VisibilityChecker checker;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Listener listener;
    private Boolean visible;
    private long visibleSince;
    private boolean running;
    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            boolean now = checker.isVisible(view, options);
            long time = android.os.SystemClock.uptimeMillis();
            if (now && (visible == null || !visible)) {
                visibleSince = time;
            }
            if (now && time - visibleSince >= options.minVisibleMillis && !Boolean.TRUE.equals(visible)) {
                visible = true;
                if (listener != null) {
                    listener.onViewVisible(view);
                }
            } else if (!now && !Boolean.FALSE.equals(visible)) {
                visible = false;
                if (listener != null) {
                    listener.onViewInvisible(view);
                }
            }
            if (running) {
                handler.postDelayed(this, CHECK_MILLIS);
            }
        }
    };

    private ViewVisibilityTracker(View view, VisibilityOptions options, VisibilityChecker checker) {
        this.view = view;
        this.options = options;
        this.checker = checker;
    }

    /** A tracker that checks the view every 200 ms, or null without a view. */
    public static ViewVisibilityTracker from(View view, VisibilityOptions options, VisibilityChecker checker) {
        if (view == null || checker == null) {
            return null;
        }
        ViewVisibilityTracker tracker = new ViewVisibilityTracker(view, options == null ? new VisibilityOptions(1, 0) : options, checker);
        tracker.resume();
        return tracker;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void resume() {
        if (!running) {
            running = true;
            handler.post(check);
        }
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(check);
    }

    public void destroy() {
        stop();
        listener = null;
    }
}
