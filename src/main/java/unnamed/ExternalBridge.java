/*
 * Process-wide singleton standing in for an ActivityLifecycle implementation supplied later. Each
 * lifecycle and listener method, and each method of the nested BridgeApi, checks the delegate
 * field: with a delegate set the call passes straight through, otherwise a small Runnable
 * capturing the arguments is appended to the shared pending list. Queued tasks read the delegate
 * only when they run, which is why setDelegate assigns it before draining the list.
 */
package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

// Calls made before a delegate is set are queued and replayed in setDelegate.
public final class ExternalBridge implements ActivityLifecycle {
    /**
     * Lazily created in getInstance, whose class-level lock keeps two threads from each creating
     * an instance.
     */
    private static ExternalBridge instance;
    ActivityLifecycle delegate;
    /**
     * Holds queued Runnables in call order; both the outer methods and BridgeImpl append here, and
     * setDelegate drains it.
     */
    private ArrayList pending;
    /**
     * Created once in the constructor and returned by getBridge, so callers get the queuing
     * BridgeImpl rather than the delegate's own bridge.
     */
    private ActivityLifecycle.BridgeApi bridge;

    public static synchronized ExternalBridge getInstance() {
        if (instance == null)
            instance = new ExternalBridge();
        return instance;
    }

    @Override
    public final ActivityLifecycle.BridgeApi getBridge() {
        return bridge;
    }

    @Override
    public final synchronized void onActivityDestroyed(Activity activity) {
        // Example: onActivityDestroyed then addActivityListener before any delegate leaves two
        // tasks that setDelegate later replays in that order.
        if (delegate == null)
            pending.add(new ActivityDestroyedForward(this, activity));
        else
            delegate.onActivityDestroyed(activity);
    }

    @Override
    public final synchronized void addActivityListener(ActivityLifecycle.ActivityCallback activitycallback) {
        if (delegate == null)
            pending.add(new ActivityListenerAdd(this, activitycallback));
        else
            delegate.addActivityListener(activitycallback);
    }

    @Override
    public final synchronized void addRewardListener(ActivityLifecycle.RewardListener rewardlistener) {
        if (delegate == null)
            pending.add(new RewardListenerForward(this, rewardlistener));
        else
            delegate.addRewardListener(rewardlistener);
    }

    /**
     * Runs the queued tasks on the calling thread under this object's lock, then clears the list;
     * if a task throws, later tasks are skipped and the list stays uncleared, and a null argument
     * makes replayed tasks fail.
     */
    public final synchronized void setDelegate(ActivityLifecycle activitylifecycle) {
        delegate = activitylifecycle;
        Runnable task;
        for (Iterator iterator = pending.iterator(); iterator.hasNext(); task.run())
            task = (Runnable) iterator.next();

        pending.clear();
    }

    @Override
    public final synchronized void onActivityCreated(Class class1) {
        if (delegate == null)
            pending.add(new ActivityCreatedForward(this, class1));
        else
            delegate.onActivityCreated(class1);
    }

    @Override
    public final synchronized void onRewardReceived(JSONObject jsonobject) {
        if (delegate == null)
            pending.add(new RewardForward(this, jsonobject));
        else
            delegate.onRewardReceived(jsonobject);
    }

    @Override
    public final synchronized void removeActivityListener(ActivityLifecycle.ActivityCallback activitycallback) {
        if (delegate == null)
            pending.add(new ActivityListenerRemove(this, activitycallback));
        else
            delegate.removeActivityListener(activitycallback);
    }

    public ExternalBridge() {
        pending = new ArrayList();
        bridge = new BridgeImpl();
    }

    /**
     * Queuing counterpart of the delegate's BridgeApi: each method forwards to
     * delegate.getBridge() when a delegate exists, otherwise queues a task on the outer pending
     * list.
     */
    final class BridgeImpl implements ActivityLifecycle.BridgeApi {
        final ExternalBridge outer;

        @Override
        public final void firePixel(String s) {
            if (outer.delegate == null)
                outer.pending.add(new PixelForward(this, s));
            else
                outer.delegate.getBridge().firePixel(s);
        }

        @Override
        public final void fetchJson(String s, VideoPlayer.ResponseCallback responsecallback) {
            if (outer.delegate == null)
                outer.pending.add(new PlacementRequestForward(this, s, responsecallback));
            else
                outer.delegate.getBridge().fetchJson(s, responsecallback);
        }

        @Override
        public final void sendEvent(String s, String s1, boolean flag) {
            // The flag argument is dropped: both the direct path and the queued EventForward pass
            // false.
            if (outer.delegate == null)
                outer.pending.add(new EventForward(this, s, s1));
            else
                outer.delegate.getBridge().sendEvent(s, s1, false);
        }

        @Override
        public final void openBrowser(String s) {
            if (outer.delegate == null)
                outer.pending.add(new UrlForward(this, s));
            else
                outer.delegate.getBridge().openBrowser(s);
        }

        @Override
        public final void markShown(String s) {
            if (outer.delegate == null)
                outer.pending.add(new ValueForward(this, s));
            else
                outer.delegate.getBridge().markShown(s);
        }

        BridgeImpl() {
            outer = ExternalBridge.this;
        }
    }

}
