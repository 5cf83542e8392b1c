/*
 * Holds the click data of a VAST video: an optional click-through, click-tracking entries and
 * custom clicks, with both lists exposed as unmodifiable views. VideoClicksBuilder is filled from
 * a VideoClicks element, from an existing instance, or by adding entries one at a time. mergeFrom
 * appends another instance's click trackings, and build() supplies empty list builders for
 * anything never set.
 */
package unnamed;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VideoClicks {
    public final ClickThrough clickThrough;
    public final List<ClickTracking> clickTrackings;
    final List<CustomClick> customClicks;

    private VideoClicks(ClickThrough clickThrough, List<ClickTracking> clickTracking,
                        List<CustomClick> customClicks) {
        this.clickThrough = clickThrough;
        // unmodifiableList throws on null, so both lists must be non-null here.
        this.clickTrackings = Collections.unmodifiableList(clickTracking);
        this.customClicks = Collections.unmodifiableList(customClicks);
    }

    VideoClicksBuilder toBuilder() {
        return new VideoClicksBuilder(this);
    }

    static class VideoClicksBuilder {
        private ClickThrough.ClickThroughBuilder clickThroughBuilder;
        private ClickTrackings.ClickTrackingsBuilder clickTrackingsBuilder;
        private CustomClicks.CustomClicksBuilder customClicksBuilder;

        VideoClicksBuilder() {
        }

        VideoClicksBuilder(VideoClicks videoClicks) {
            // Only clickThrough may be null; both lists are passed to fresh list builders.
            clickThroughBuilder = videoClicks.clickThrough == null ? null : videoClicks.clickThrough.toBuilder();
            clickTrackingsBuilder = new ClickTrackings.ClickTrackingsBuilder(videoClicks.clickTrackings);
            customClicksBuilder = new CustomClicks.CustomClicksBuilder(videoClicks.customClicks);
        }

        VideoClicksBuilder(XmlPullParser parser) throws IOException, XmlPullParserException {
            // The parser must sit on a VideoClicks start tag; otherwise require throws
            // XmlPullParserException.
            parser.require(XmlPullParser.START_TAG, null, "VideoClicks");

            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }

                final String tag = parser.getName();
                // A later ClickThrough replaces an earlier one, while ClickTracking and
                // CustomClick entries accumulate in document order.
                if ("ClickThrough".equalsIgnoreCase(tag)) {
                    clickThroughBuilder = new ClickThrough.ClickThroughBuilder(parser);
                } else if ("ClickTracking".equalsIgnoreCase(tag)) {
                    addClickTracking(new ClickTracking.ClickTrackingBuilder(parser, "ClickTracking"));
                } else if ("CustomClick".equalsIgnoreCase(tag)) {
                    addCustomClick(new CustomClick.CustomClickBuilder(parser));
                } else {
                    XmlUtils.skipElement(parser); // skip
                }
            }
        }

        /**
         * Only the other instance's click trackings are appended; its click-through and custom
         * clicks are not taken.
         */
        VideoClicksBuilder mergeFrom(VideoClicks other) {
            if (!other.clickTrackings.isEmpty()) {
                for (ClickTracking clickTracking : other.clickTrackings) {
                    addClickTracking(clickTracking.toBuilder());
                }
            }
            return this;
        }

        VideoClicksBuilder addClickTracking(ClickTracking.ClickTrackingBuilder builder) {
            // Created on first use, so parsed and merged entries share one list builder.
            if (clickTrackingsBuilder == null) {
                clickTrackingsBuilder = new ClickTrackings.ClickTrackingsBuilder(Collections.<ClickTracking>emptyList());
            }

            clickTrackingsBuilder.addClickTracking(builder);
            return this;
        }

        /**
         * Uses the same lazy creation as for click trackings; entries keep the order in which they
         * were added.
         */
        VideoClicksBuilder addCustomClick(CustomClick.CustomClickBuilder builder) {
            if (customClicksBuilder == null) {
                customClicksBuilder = new CustomClicks.CustomClicksBuilder(Collections.<CustomClick>emptyList());
            }

            customClicksBuilder.addCustomClick(builder);

            return this;
        }

        VideoClicks build() {
            // Fills any missing list builder with an empty one, so both exist when the lists are
            // read; they stay assigned, so a later build reuses them.
            if (clickTrackingsBuilder == null) {
                clickTrackingsBuilder = new ClickTrackings.ClickTrackingsBuilder(Collections.<ClickTracking>emptyList());
            }
            if (customClicksBuilder == null) {
                customClicksBuilder = new CustomClicks.CustomClicksBuilder(Collections.<CustomClick>emptyList());
            }

            return new VideoClicks(
                    clickThroughBuilder == null ? null : (ClickThrough) clickThroughBuilder.build(),
                    clickTrackingsBuilder.getClickTrackings(),
                    customClicksBuilder.getCustomClicks()
            );
        }
    }
}
