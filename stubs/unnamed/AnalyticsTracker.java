/* Stand-in for the analytics service's tracker: screens and hits go to the log. */
package unnamed;

import android.util.Log;

import java.util.Map;

public class AnalyticsTracker {

    private final String name;
    private String screenName;

    public AnalyticsTracker(String name) {
        this.name = name;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Log.d("Analytics", name + " " + screenName + " " + hit);
    }
}
