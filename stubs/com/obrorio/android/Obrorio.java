package com.obrorio.android;

import android.content.Context;

import unnamed.ActivityLifecycle;
import unnamed.Event;
import unnamed.EventHandle;
import unnamed.ExternalBridge;
import unnamed.Session;

/** Stand-in (obrorio SDK): the facade a host app calls. */
public final class Obrorio {
    private static Session session;

    private Obrorio() {
    }

    /** Starts the SDK; configUrl is the config server's default scope. */
    public static void init(Context context, String appId, String configUrl) {
        session = new Session(context, appId, configUrl);
    }

    public static EventHandle createEvent(String eventName, Event.StatusCallback callback) {
        return session.createEvent(eventName, callback);
    }

    public static void addRewardListener(ActivityLifecycle.RewardListener listener) {
        ExternalBridge.getInstance().addRewardListener(listener);
    }
}
