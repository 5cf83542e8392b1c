/* Part of the belbelix ad SDK's stand-in: something that takes events of the event manager. */
package com.belbelix.sdk.vast;

public abstract class EventSubscriber {
    /** Called on the main thread for each event of an action it subscribed to. */
    public abstract void onEvent(String action, String key, String value);
}
