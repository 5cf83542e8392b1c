/*
 * Posts most calls to the Dispatcher singleton, so listener lists change and events go out on that
 * thread in post order; firePixel and sendEvent alone reach the wrapped bridge directly, and
 * getBridge returns the EventSink wrapper, not the bridge given to the constructor.
 */
package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONObject;

/**
 * Stand-in (obrorio SDK): the delegate of {@link ExternalBridge}. It hands activity and reward
 * events to their listeners, and bridge calls to the real bridge, on the Dispatcher thread. The
 * flows' listeners and the activity callbacks are one list.
 */
public final class ActivityEventDispatcher implements ActivityLifecycle, ExternalDelegate {
    final Logger2 logger = Logger2.getInstance().forObject(this);
    final Collection<ExternalDelegate.ActivityListener> listeners = new ArrayList<>();
    final Collection activityListeners = listeners;
    final Collection<RewardListener> rewardListeners = new ArrayList<>();
    private final EventSink sink;

    public ActivityEventDispatcher(BridgeApi bridge) {
        sink = new EventSink(bridge);
    }

    final class EventSink implements BridgeApi {
        final BridgeApi bridge;

        EventSink(BridgeApi bridge) {
            this.bridge = bridge;
        }

        @Override
        public void firePixel(String url) {
            bridge.firePixel(url);
        }

        @Override
        public void fetchJson(String url, VideoPlayer.ResponseCallback callback) {
            Dispatcher.getInstance().post(new PlacementCallbackRun(this, url, callback));
        }

        @Override
        public void sendEvent(String name, String url, boolean flag) {
            bridge.sendEvent(name, url, flag);
        }

        @Override
        public void openBrowser(String url) {
            Dispatcher.getInstance().post(new BridgeUrlForward(this, url));
        }

        @Override
        public void markShown(String id) {
            Dispatcher.getInstance().post(new BridgeValueForward(this, id));
        }
    }

    @Override
    public BridgeApi getBridge() {
        return sink;
    }

    @Override
    public void onActivityCreated(Class activityClass) {
        Dispatcher.getInstance().post(new ActivityCreatedNotice(this, activityClass));
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Dispatcher.getInstance().post(new ActivityDestroyedNotice(this, activity));
    }

    @Override
    public void addActivityListener(final ActivityCallback callback) {
        Dispatcher.getInstance().post(() -> activityListeners.add(callback));
    }

    @Override
    public void removeActivityListener(final ActivityCallback callback) {
        Dispatcher.getInstance().post(() -> activityListeners.remove(callback));
    }

    @Override
    public void addListener(ExternalDelegate.ActivityListener listener) {
        Dispatcher.getInstance().post(new SetAddTask(this, listener));
    }

    @Override
    public void removeListener(final ExternalDelegate.ActivityListener listener) {
        Dispatcher.getInstance().post(() -> listeners.remove(listener));
    }

    @Override
    public void addRewardListener(RewardListener listener) {
        Dispatcher.getInstance().post(new RewardListenerAdd(this, listener));
    }

    @Override
    public void onRewardReceived(JSONObject reward) {
        Dispatcher.getInstance().post(new RewardReceivedNotice(this, reward));
    }
}
