/*
 * Builds a list of Tracking objects from a TrackingEvents XML element, from an existing list of
 * Tracking, or from builders added one at a time. Builders are kept until build(), which turns
 * each into a Tracking and drops any that yield null.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class TrackingEvents {

    public static class TrackingEventsBuilder {
        /**
         * Stays null until something is added; build() treats null and empty alike.
         */
        private List<Tracking.TrackingBuilder> trackers;

        public TrackingEventsBuilder() {
        }

        public TrackingEventsBuilder(List<Tracking> trackings) {
            trackers = new ArrayList<>(trackings.size());
            for (Tracking tracking : trackings) {
                trackers.add(tracking.builder());
            }
        }

        public TrackingEventsBuilder(XmlPullParser parser) throws IOException, XmlPullParserException {
            parser.require(XmlPullParser.START_TAG, null, "TrackingEvents");

            // The loop stops at the next END_TAG it sees, so each child handler must leave the
            // parser on that child's own end tag, or the loop ends early.
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }

                final String tagName = parser.getName();
                if ("Tracking".equalsIgnoreCase(tagName)) {
                    if (trackers == null) {
                        trackers = new ArrayList<>();
                    }
                    trackers.add(new Tracking.TrackingBuilder(parser));
                } else {
                    XmlUtils.skipElement(parser);
                }
            }
        }

        public List<Tracking> build() {
            List<Tracking> trackings;
            if (trackers == null || trackers.isEmpty()) {
                // The empty case returns the immutable empty list, while a non-empty result is a
                // new ArrayList.
                trackings = Collections.emptyList();
            } else {
                trackings = new ArrayList<>(trackers.size());
                for (Tracking.TrackingBuilder builder : trackers) {
                    final Tracking tracking = builder.build();
                    // Builders that produce null are skipped, so the result may hold fewer entries
                    // than trackers.
                    if (null != tracking) {
                        trackings.add(tracking);
                    }
                }
            }

            return trackings;
        }

        public TrackingEventsBuilder addTracking(Tracking.TrackingBuilder builder) {
            if (trackers == null) {
                trackers = new ArrayList<>();
            }
            trackers.add(builder);
            return this;
        }
    }
}
