package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.TreeSet;

import org.json.JSONObject;

import com.obrorio.android.TPEventStatus;
import com.obrorio.android.container.ContainerConfig;
import com.obrorio.android.flow.FlowConfig;

/**
 * Stand-in (obrorio SDK): one event of the host app. It has offers while its config names a flow
 * it can show; it starts the first of them (by id), placing the "rewards" event's flow as its
 * reward_mode says, and tells the host's status callback when its status changes. A pre_render
 * event preloads its web flow after each fire.
 */
public final class Event {
    public interface StatusCallback {
        void onStatusChanged(EventHandle handle, TPEventStatus status);
    }

    /** Lets one fire run at a time. */
    final class Gate {
        private boolean open;

        void reject(Event origin) {
            logger.log("rejected " + origin.getId());
        }

        synchronized boolean shouldOpen(Event origin) {
            if (open) return false;
            open = true;
            return true;
        }

        /** The fire is over; a pre_render event then preloads its web flow's view, which the next fire shows. */
        synchronized void complete(Event origin) {
            open = false;
            logger.log("complete " + origin.getId());
            Flow flow = preRendered ? selectFlow() : null;
            if (flow instanceof WebFlow) {
                ((WebFlow) flow).preload(false);
                ((WebFlow) flow).retire();
            }
        }
    }

    /** The "rewards" event's flow, which reward_mode places before, instead of or after. */
    final class RewardTiming {
        /** The flow the last check made, handed out by the rewardFlow() call that follows it. */
        private Flow checked;

        boolean hasRewardEvent(String reason) {
            logger.log(reason);
            checked = rewardFlow();
            return checked != null;
        }

        Flow rewardFlow() {
            Flow flow = checked != null ? checked : session.rewardConfig == null ? null : firstFlow(session.rewardConfig);
            checked = null;
            return flow;
        }
    }

    final Logger2 logger = Logger2.getInstance().forObject(this);
    final Gate gate = new Gate();
    final RewardTiming rewardTiming = new RewardTiming();
    private final String id;
    private final Session session;
    private final EventHandle handle = new EventHandle(this);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    FlowManager flowManager;
    FlowConfig flowConfig;
    StatusCallback statusCallback;
    volatile TPEventStatus status = TPEventStatus.NO_OFFERS;
    boolean preRendered, rewardFired;

    Event(Session session, String id, StatusCallback statusCallback) {
        this.session = session;
        this.id = id;
        this.statusCallback = statusCallback;
    }

    public String getId() {
        return id;
    }

    public EventHandle getHandle() {
        return handle;
    }

    void setFlowConfig(FlowConfig flowConfig) {
        this.flowConfig = flowConfig;
        recalculate("config");
    }

    private Flow firstFlow(FlowConfig config) {
        for (Object flowId : new TreeSet(config.getFlowIds())) {
            ContainerConfig container = config.getFlow((String) flowId);
            Flow flow = container == null ? null : config.getFlowFactory().createFlow(container, flowManager, this);
            if (flow != null) return flow;
        }
        return null;
    }

    Flow selectFlow() {
        return flowConfig == null ? null : firstFlow(flowConfig);
    }

    boolean canFire(String reason) {
        recalculate(reason);
        return status == TPEventStatus.HAS_OFFERS;
    }

    static Flow[] resolveFlows(Event event, Flow start) {
        Flow reward = event.rewardTiming.rewardFlow();
        if (reward == null) return new Flow[] {start};
        switch (event.flowConfig.getRewardMode()) {
            case Before:
                return new Flow[] {reward, start};
            case Replace:
                return new Flow[] {reward};
            default:
                return new Flow[] {start};
        }
    }

    void recalculate(String reason) {
        Dispatcher.getInstance().checkThread();
        TPEventStatus now = flowConfig != null && !flowConfig.getFlowIds().isEmpty() ? TPEventStatus.HAS_OFFERS : TPEventStatus.NO_OFFERS;
        logger.log(id + " " + reason + ": " + now);
        if (now != status) {
            status = now;
            mainHandler.post(new StatusNotifier(this, now));
        }
    }

    void markDirty(final String reason) {
        Dispatcher.getInstance().post(() -> recalculate(reason));
    }

    /** A page's before-close callback: the event script may answer with one more flow. */
    void notifyCallback(String name) {
        JSONObject answer = session.brain.calculateCurrentFlow(id, JSONObject.quote(name));
        ContainerConfig next = answer == null || flowConfig == null ? null : flowConfig.getFlow(answer.optString("flow"));
        if (next != null) flowManager.addFlow(flowConfig.getFlowFactory().createFlow(next, flowManager, this));
    }
}
