package unnamed;

import com.obrorio.android.TPEventStatus;

/** Stand-in (obrorio SDK): the host app's handle on an event. */
public final class EventHandle {
    private final Event event;

    EventHandle(Event event) {
        this.event = event;
    }

    public String getName() {
        return event.getId();
    }

    public TPEventStatus getStatus() {
        return event.status;
    }

    /** Shows the event's flows, when it has any. */
    public void fire() {
        Dispatcher.getInstance().post(new FireTask(event, event));
    }
}
