/* Part of the belbelix ad SDK's stand-in: records the impression of each view it watches, once. */
package com.belbelix.sdk.mediation;

import android.util.Printer;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class ViewImpressionTrackerManager {

    private final Map<View, ViewVisibilityTracker> trackers = new HashMap<View, ViewVisibilityTracker>();

    /** Watches the view and records its impression once, when it first shows as the options ask. */
    public boolean add(final View view, final ViewImpressionTracker.Listener listener, ImpressionOptions options, VisibilityChecker checker) {
        if (trackers.containsKey(view)) {
            return false;
        }
        final ViewVisibilityTracker tracker = ViewVisibilityTracker.from(view, options, checker);
        if (tracker == null) {
            return false;
        }
        tracker.setListener(new ViewVisibilityTracker.Listener() {
            @Override
            public void onViewVisible(View visible) {
                tracker.destroy();
                listener.recordImpression(visible);
            }

            @Override
            public void onViewInvisible(View invisible) {
            }
        });
        trackers.put(view, tracker);
        return true;
    }

    public void clear() {
        for (ViewVisibilityTracker tracker : trackers.values()) {
            tracker.destroy();
        }
        trackers.clear();
    }

    public void dump(Printer printer, String prefix) {
        printer.println(prefix + "tracked views: " + trackers.size());
    }
}
