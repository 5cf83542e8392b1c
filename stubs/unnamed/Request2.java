package unnamed;

import com.obrorio.android.flow.FlowConfig;

/** Stand-in (obrorio SDK): a host request waiting on an event's config. */
final class Request2 {
    private final String eventName;
    private FlowConfig eventDef;

    Request2(String eventName) {
        this.eventName = eventName;
    }

    String getEventName() {
        return eventName;
    }

    void setEventDef(FlowConfig eventDef) {
        this.eventDef = eventDef;
    }

    void refresh(String reason) {
        Logger2.getInstance().forObject(this).log(eventName + " refreshed: " + reason);
    }
}
