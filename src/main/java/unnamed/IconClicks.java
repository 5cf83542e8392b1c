/*
 * The click data of an icon: one click-through URL and any number of click-tracking links. The
 * parsing builder must start on an IconClicks START_TAG. It reads IconClickThrough as text, adds a
 * ClickTracking builder for each IconClickTracking, skips other children, and ends on the
 * IconClicks END_TAG. build() requires the click-through URL and builds the trackings through a
 * ClickTrackingsBuilder.
 */
package unnamed;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class IconClicks {
    public final String clickThroughUrl;
    public final List<ClickTracking> clickTrackings;

    IconClicks(String clickThroughUrl, List<ClickTracking> clickTrackings) {
        this.clickThroughUrl = clickThroughUrl;
        this.clickTrackings = Collections.unmodifiableList(clickTrackings);
    }

    public static class IconClicksBuilder {
        private String clickThroughUrl;
        private ClickTrackings.ClickTrackingsBuilder clickTrackingsBuilder;

        IconClicksBuilder() {
        }

        /**
         * Copies the URL and turns the existing trackings back into builders.
         */
        IconClicksBuilder(IconClicks iconClicks) {
            this.clickThroughUrl = iconClicks.clickThroughUrl;
            this.clickTrackingsBuilder = new ClickTrackings.ClickTrackingsBuilder(iconClicks.clickTrackings);
        }

        public IconClicksBuilder(XmlPullParser parser) throws IOException, XmlPullParserException {
            parser.require(XmlPullParser.START_TAG, null, "IconClicks");
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if ("IconClickThrough".equalsIgnoreCase(name)) {
                        // A later IconClickThrough overwrites an earlier one.
                        this.clickThroughUrl = XmlUtils.readTextElement(parser, name);
                    } else if ("IconClickTracking".equalsIgnoreCase(name)) {
                        // The element's actual name is passed on, so the tracking builder expects
                        // the IconClickTracking tag.
                        addClickTracking(new ClickTracking.ClickTrackingBuilder(parser, name));
                    } else {
                        XmlUtils.skipElement(parser);
                    }
                }
            }
        }

        /**
         * Creates the collection on first use and appends, so several tracking elements accumulate
         * in document order.
         */
        IconClicksBuilder addClickTracking(ClickTracking.ClickTrackingBuilder clickTrackingBuilder) {
            if (this.clickTrackingsBuilder == null) {
                this.clickTrackingsBuilder = new ClickTrackings.ClickTrackingsBuilder(Collections.<ClickTracking>emptyList());
            }
            this.clickTrackingsBuilder.addClickTracking(clickTrackingBuilder);
            return this;
        }

        public IconClicks build() {
            // Without a click-through URL there are no icon clicks at all, even if trackings were
            // parsed.
            if (this.clickThroughUrl == null) {
                return null;
            }
            // Ensures an empty list rather than a missing one when no tracking was added.
            if (this.clickTrackingsBuilder == null) {
                this.clickTrackingsBuilder = new ClickTrackings.ClickTrackingsBuilder(Collections.<ClickTracking>emptyList());
            }
            return new IconClicks(this.clickThroughUrl, this.clickTrackingsBuilder.getClickTrackings());
        }
    }

    public IconClicksBuilder toBuilder() {
        return new IconClicksBuilder(this);
    }
}
