/*
 * Fires an event. It bumps the flow config's fire_counter, then checks under the event's lock that
 * a flow is selectable and that the gate lets the origin open. It then hands the resolved flows to
 * the flow manager with a FireCompletion. A RecalcTask is posted after the config's auto-update
 * delay so the event recomputes its status.
 */
package unnamed;

import com.obrorio.android.TPEventStatus;
import com.obrorio.android.flow.FlowConfig;

final class FireTask implements Runnable {
	final Event event;
	final Event origin;

	FireTask(Event event, Event origin) {
		this.event = event;
		this.origin = origin;
	}

	@Override
	public final void run() {
		if (event.flowConfig != null) {
			FlowConfig flowConfig = event.flowConfig;

			int fireCount = flowConfig.store.getInt("fire_counter",
						    Integer.valueOf(0)).intValue();
			flowConfig.store.putInt("fire_counter",
						    Integer.valueOf(fireCount + 1));
			if (event.flowConfig.isPreRender()) {
				event.preRendered = true;
			}
		}

		boolean canFire = true;
		// canFire is only consulted when no status callback is registered. With a callback, the
		// status and manager-state check alone decides.
		if (event.statusCallback == null) {
			canFire = event.canFire("fire");
		}
		Flow startFlow = null;
		synchronized (event) {
			if ((canFire) && ((event.status == TPEventStatus.HAS_OFFERS) || (event.flowManager.getState() != FlowManager.State.Available))) {
				startFlow = event.selectFlow();
				if (startFlow == null) {
					event.logger.log("Unavailable - missing config");
					event.gate.reject(origin);
					return;
				}

				// A false answer returns without rejecting, so the gate is left as shouldOpen set
				// it.
				boolean proceed = event.gate.shouldOpen(origin);

				if (!proceed) {
					event.logger.log("should not open");
					return;
				}
				event.rewardFired = false;
			} else {
				event.logger.log("Unavailable");
				event.gate.reject(origin);
				return;
			}
		}

		Flow[] flows = Event.resolveFlows(event, startFlow);

		// With two flows, or with one flow that is not startFlow, rewardFired becomes true, so
		// FireCompletion skips adding the reward flow and completes the gate directly.
		event.rewardFired = (flows.length == 2);
		if ((flows.length == 1) && (startFlow != flows[0])) {
			event.rewardFired = true;
		}

		event.flowManager.fire(origin, flows, new FireCompletion(this));
		int delayForUpdateMS = event.flowConfig.getAutoUpdateStatusDelay();
		Dispatcher.getInstance().postDelayed(new RecalcTask(this),
						     delayForUpdateMS);
	}
}
