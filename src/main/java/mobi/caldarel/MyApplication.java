/*
 * Sets up process-wide state when the app starts: the app context and the shared AppPrefs object
 * become static fields that other classes read through getAppContext and mAppPrefs, so both are
 * null until onCreate runs. It also starts MyService on request and creates one AnalyticsTracker
 * per TrackerName the first time it is asked for.
 */
package mobi.caldarel;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

import mobi.caldarel.preferences.AppPrefs;
import mobi.caldarel.services.MyService;

import unnamed.AnalyticsTracker;

/**
 * The app's Application: holds the app context, the preference object every screen uses, and one
 * analytics tracker per name.
 */
public class MyApplication extends Application {

    public enum TrackerName { APP_TRACKER }

    private static Context appContext;

    public static AppPrefs mAppPrefs;

    private final HashMap<TrackerName, AnalyticsTracker> trackers = new HashMap<TrackerName, AnalyticsTracker>();

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        mAppPrefs = new AppPrefs();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void startMyService(Context context) {
        context.startService(new Intent(context, MyService.class));
    }

    /**
     * Synchronized so two threads asking for the same name at once share one tracker; the
     * constant's name, e.g. "APP_TRACKER", is passed to the new tracker.
     */
    public synchronized AnalyticsTracker getTracker(TrackerName name) {
        if (!trackers.containsKey(name)) {
            trackers.put(name, new AnalyticsTracker(name.name()));
        }
        return trackers.get(name);
    }
}
