/* Part of the belbelix ad SDK's stand-in: tells a native-assets ad when an activity goes away. */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ActivityLifecycleWatcher implements Application.ActivityLifecycleCallbacks {

    private ActivityCallback callback;

    /** Sets the callback (null clears it); returns this. */
    public ActivityLifecycleWatcher setCallback(ActivityCallback callback) {
        this.callback = callback;
        return this;
    }

    /** An activity that goes away is ready for its ad views to be let go. */
    @Override
    public void onActivityDestroyed(Activity activity) {
        if (callback != null) {
            callback.onActivityReady(activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle state) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle state) {
    }
}
