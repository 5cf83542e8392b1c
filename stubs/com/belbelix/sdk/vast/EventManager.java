/* Part of the belbelix ad SDK's stand-in: a local event bus. */
package com.belbelix.sdk.vast;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventManager {

    private static final EventManager INSTANCE = new EventManager();
    private final Map<EventSubscriber, String[]> subscribers = new HashMap<EventSubscriber, String[]>();
    private final Handler ui = new Handler(Looper.getMainLooper());

    public static EventManager getInstance() {
        return INSTANCE;
    }

    public synchronized void subscribe(EventSubscriber subscriber, String[] actions) {
        subscribers.put(subscriber, actions);
    }

    public synchronized void unsubscribe(EventSubscriber subscriber) {
        if (subscriber != null) {
            subscribers.remove(subscriber);
        }
    }

    /** Delivers the event on the main thread to each subscriber of its action. */
    public void post(final String action, final String key, final String value) {
        final List<EventSubscriber> targets = new ArrayList<EventSubscriber>();
        synchronized (this) {
            for (Map.Entry<EventSubscriber, String[]> entry : subscribers.entrySet()) {
                for (String subscribed : entry.getValue()) {
                    if (subscribed.equals(action)) {
                        targets.add(entry.getKey());
                    }
                }
            }
        }
        ui.post(new Runnable() {
            @Override
            public void run() {
                for (EventSubscriber subscriber : targets) {
                    subscriber.onEvent(action, key, value);
                }
            }
        });
    }
}
