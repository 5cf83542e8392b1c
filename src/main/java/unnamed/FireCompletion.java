/*
 * Runs on the dispatcher thread each time a fired flow queue drains. In After reward mode, the
 * first drain with a pending reward event queues the reward flow and sets rewardFired. The next
 * drain then completes the gate for the origin event.
 */
package unnamed;

import com.obrorio.android.flow.FlowConfig;

final class FireCompletion implements Runnable {
	private FireTask fireTask;

	FireCompletion(FireTask task) {
		this.fireTask = task;
	}

	@Override
	public final void run() {
		Dispatcher.getInstance().checkThread();
		if ((fireTask.event.flowConfig.getRewardMode() == FlowConfig.RewardMode.After) && (!fireTask.event.rewardFired) && (fireTask.event.rewardTiming.hasRewardEvent("reward event in fire"))) {
			fireTask.event.flowManager.addFlow(fireTask.event.rewardTiming.rewardFlow());
			fireTask.event.rewardFired = true;
		} else {
			fireTask.event.gate.complete(fireTask.origin);
		}
	}
}
