/*
 * Posted after a fire so the fired event recalculates its status.
 */
package unnamed;

final class RecalcTask implements Runnable {
	private FireTask task;

	RecalcTask(FireTask fireTask) {
		this.task = fireTask;
	}

	@Override public final void run() {
		task.event.recalculate("recalculate after fire");
	}
}
