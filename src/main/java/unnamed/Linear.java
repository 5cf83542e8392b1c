/*
 * A linear creative made of tracking events, video clicks and icons, on top of the CreativeBase
 * identity fields. The parsing builder must start on a Linear START_TAG. It hands TrackingEvents,
 * VideoClicks and Icons children to their own builders, skips any other child, and ends on the
 * Linear END_TAG. When built, any part that was never parsed is replaced by an empty default
 * builder, so buildLinear always returns a Linear and never rejects one.
 */
package unnamed;

import com.belbelix.sdk.vast.domain.Icon;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class Linear extends CreativeBase implements Creative {

    final List<Tracking> trackingEvents;
    final VideoClicks videoClicks;
    final List<Icon> icons;

    /**
     * This constructor takes adId before sequence, while the base constructor takes them the other
     * way round.
     */
    private Linear(
            String creativeId,
            String adId,
            Integer sequence,
            List<Tracking> trackingEvents,
            VideoClicks videoClicks,
            List<Icon> icons
    ) {
        super(creativeId, sequence, adId);
        // Tracking events and icons are stored as read-only views.
        this.trackingEvents = Collections.unmodifiableList(trackingEvents);
        this.videoClicks = videoClicks;
        this.icons = Collections.unmodifiableList(icons);
    }

    static class LinearBuilder extends CreativeBaseBuilder {
        private TrackingEvents.TrackingEventsBuilder trackingEventsBuilder;
        private VideoClicks.VideoClicksBuilder videoClicksBuilder;
        private IconsHolder.IconList iconsBuilder;

        public LinearBuilder(Linear linear) {
            super(linear);
            this.trackingEventsBuilder = new TrackingEvents.TrackingEventsBuilder(linear.trackingEvents);
            // Requires videoClicks to be non-null.
            this.videoClicksBuilder = linear.videoClicks.toBuilder();
            this.iconsBuilder = new IconsHolder.IconList(linear.icons);
        }

        LinearBuilder(XmlPullParser parser) throws IOException, XmlPullParserException {
            parser.require(XmlPullParser.START_TAG, null, "Linear");
            // Every child element is consumed entirely by its builder or skipElement, so the first
            // END_TAG here is the Linear close.
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if ("TrackingEvents".equalsIgnoreCase(name)) {
                        // A repeated TrackingEvents, VideoClicks or Icons element replaces the
                        // earlier builder.
                        this.trackingEventsBuilder = new TrackingEvents.TrackingEventsBuilder(parser);
                    } else {
                        if ("VideoClicks".equalsIgnoreCase(name)) {
                            this.videoClicksBuilder = new VideoClicks.VideoClicksBuilder(parser);
                        } else {
                            if ("Icons".equalsIgnoreCase(name)) {
                                this.iconsBuilder = new IconsHolder.IconList(parser);
                            } else {
                                XmlUtils.skipElement(parser);
                            }
                        }
                    }
                }
            }
        }

        LinearBuilder asLinearBuilder() {
            return this;
        }

        protected Linear buildLinear(String creativeId, Integer sequence, String adId) {
            // The default builders are stored on this builder, so later builds reuse them instead
            // of creating new ones.
            if (this.trackingEventsBuilder == null) {
                this.trackingEventsBuilder = new TrackingEvents.TrackingEventsBuilder();
            }
            if (this.videoClicksBuilder == null) {
                this.videoClicksBuilder = new VideoClicks.VideoClicksBuilder();
            }
            if (this.iconsBuilder == null) {
                this.iconsBuilder = new IconsHolder.IconList();
            }
            return new Linear(
                    creativeId,
                    adId,
                    sequence,
                    this.trackingEventsBuilder.build(),
                    this.videoClicksBuilder.build(),
                    this.iconsBuilder.getIcons());
        }

        /**
         * Satisfies the base builder's self-typing, so inherited setters return this builder.
         */
        @Override
        CreativeBaseBuilder asBuilder() {
            return asLinearBuilder();
        }

        /**
         * Always returns a Linear, so Creative.build() gets a non-null result from a Linear
         * builder.
         */
        @Override
        protected CreativeBase newCreative(String creativeId, Integer sequence, String adId) {
            return buildLinear(creativeId, sequence, adId);
        }
    }

    LinearBuilder toBuilder() {
        return new LinearBuilder(this);
    }
}
