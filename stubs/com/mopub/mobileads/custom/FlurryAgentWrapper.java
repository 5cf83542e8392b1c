/* Stand-in for the Flurry analytics session wrapper: sessions go to the log. */
package com.mopub.mobileads.custom;

import android.content.Context;
import android.util.Log;

public class FlurryAgentWrapper {

    private static final FlurryAgentWrapper INSTANCE = new FlurryAgentWrapper();

    public static FlurryAgentWrapper getInstance() {
        return INSTANCE;
    }

    public void onStartSession(Context context, String apiKey) {
        Log.d("Flurry", "session start " + context);
    }

    public void onEndSession(Context context) {
        Log.d("Flurry", "session end " + context);
    }
}
