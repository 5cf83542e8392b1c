/*
 * Declares the lifecycle, reward and bridge calls ActivityEventDispatcher implements, with their
 * callback types.
 */
package unnamed;

import android.app.Activity;

import org.json.JSONObject;

/** Stand-in (obrorio SDK): the activity and reward events the SDK's screens report. */
public interface ActivityLifecycle {
    interface ActivityCallback {
        void onActivityCreated(Class activityClass);

        void onActivityDestroyed(Activity activity);
    }

    interface RewardListener {
        void onReward(JSONObject reward);
    }

    interface BridgeApi {
        void firePixel(String url);

        void fetchJson(String url, VideoPlayer.ResponseCallback callback);

        void sendEvent(String name, String url, boolean flag);

        void openBrowser(String url);

        void markShown(String id);
    }

    BridgeApi getBridge();

    void onActivityCreated(Class activityClass);

    void onActivityDestroyed(Activity activity);

    void addActivityListener(ActivityCallback callback);

    void removeActivityListener(ActivityCallback callback);

    void addRewardListener(RewardListener listener);

    void onRewardReceived(JSONObject reward);
}
