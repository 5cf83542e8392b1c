/*
 * Gathers click-tracking builders and turns them into a list of built ClickTracking objects.
 * IconClicks seeds it from an existing list, or an empty one, and appends one builder per parsed
 * tracking element. getClickTrackings builds each builder in order and drops any that produces
 * null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class ClickTrackings {

    public static class ClickTrackingsBuilder {
        private List<ClickTracking.ClickTrackingBuilder> clickTrackingBuilders;

        public ClickTrackingsBuilder(List<ClickTracking> clickTrackings) {
            // Converts each built tracking back into a builder so the list can be extended and
            // rebuilt.
            this.clickTrackingBuilders = new ArrayList(clickTrackings.size());
            for (ClickTracking clickTracking : clickTrackings) {
                this.clickTrackingBuilders.add(clickTracking.toBuilder());
            }
        }

        public List<ClickTracking> getClickTrackings() {
            // Gives an empty list when nothing was added, without building anything.
            if (this.clickTrackingBuilders == null || this.clickTrackingBuilders.isEmpty()) {
                return Collections.emptyList();
            }
            // With three builders where one yields null, the result holds the other two in their
            // original order.
            List<ClickTracking> clickTrackings = new ArrayList(this.clickTrackingBuilders.size());
            for (ClickTracking.ClickTrackingBuilder builder : this.clickTrackingBuilders) {
                ClickTracking clickTracking = (ClickTracking) builder.build();
                if (clickTracking != null) {
                    clickTrackings.add(clickTracking);
                }
            }
            return clickTrackings;
        }

        public ClickTrackingsBuilder addClickTracking(ClickTracking.ClickTrackingBuilder clickTrackingBuilder) {
            // The list is created here if absent, so adding works whichever constructor state led
            // here.
            if (this.clickTrackingBuilders == null) {
                this.clickTrackingBuilders = new ArrayList();
            }
            this.clickTrackingBuilders.add(clickTrackingBuilder);
            return this;
        }
    }
}
