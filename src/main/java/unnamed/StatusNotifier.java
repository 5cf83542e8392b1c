/*
 * Delivers a status change to an event's status callback. When either the callback or the event
 * handle is missing, it only logs both values and calls nothing.
 */
package unnamed;

import com.obrorio.android.TPEventStatus;

final class StatusNotifier implements Runnable {
	private Event event;
	private TPEventStatus status;

	StatusNotifier(Event event, TPEventStatus status) {
		this.event = event;
		this.status = status;
	}

	@Override
	public final void run() {
		if ((event.statusCallback != null) && (event.getHandle() != null)) {
			event.logger.log("(post) callStatusChangedCallback " + status
			                 .toString());
			event.statusCallback.onStatusChanged(event.getHandle(), status);
		} else {
			event.logger.log("callstatusChangedCallback failed " + event
			                 .statusCallback + " " + event.getHandle());
		}
	}
}
