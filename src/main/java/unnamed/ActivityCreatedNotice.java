/*
 * Logs an activity-created event and then passes the class to every registered activity listener,
 * in the iteration order of the dispatcher's listener collection.
 */
package unnamed;

import java.util.Iterator;

final class ActivityCreatedNotice implements Runnable {
    private ActivityEventDispatcher manager;
    private Class activityClass;

    ActivityCreatedNotice(ActivityEventDispatcher activityeventdispatcher, Class class1) {
        this.manager = activityeventdispatcher;
        this.activityClass = class1;
    }

    @Override
    public final void run() {
        manager.logger.log((new StringBuilder()).append("activity created ").append(activityClass).toString());
        // An empty listener collection still produces the log line but notifies no one.
        for (Iterator iterator = manager.activityListeners.iterator(); iterator.hasNext();) {
            ((ActivityLifecycle.ActivityCallback) iterator.next()).onActivityCreated(activityClass);
        }

    }
}
