/*
 * Logs an activity-destroyed event with the activity's runtime class, then hands the Activity
 * itself to every registered activity listener.
 */
package unnamed;

import android.app.Activity;

import java.util.Iterator;

final class ActivityDestroyedNotice implements Runnable {
    private ActivityEventDispatcher manager;
    private Activity activity;

    ActivityDestroyedNotice(ActivityEventDispatcher activityeventdispatcher, Activity activity1) {
        this.manager = activityeventdispatcher;
        this.activity = activity1;
    }

    @Override
    public final void run() {
        // The log line calls getClass(), so a null activity throws here before any listener runs.
        manager.logger.log((new StringBuilder()).append("activity destroyed ").append(activity.getClass()).toString());
        for (Iterator iterator = manager.activityListeners.iterator(); iterator.hasNext();) {
            ((ActivityLifecycle.ActivityCallback) iterator.next()).onActivityDestroyed(activity);
        }

    }
}
