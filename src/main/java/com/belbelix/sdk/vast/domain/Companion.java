/*
 * Parses a VAST Companion element into an immutable value and can turn it back into a mutable
 * Builder for edited copies. The XmlPullParser constructor reads the attributes, then walks the
 * direct children: it merges the three resource kinds into one WebAd builder, collects click
 * trackings and tracking events, and skips unknown children. build() returns null instead of
 * throwing when width or height is missing or not positive, or when no resource child was found,
 * so callers must drop null results. Picker lets callers choose one companion from a collection.
 */
package com.belbelix.sdk.vast.domain;

import android.support.annotation.VisibleForTesting;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import unnamed.ClickTracking;
import unnamed.ClickTrackings;
import unnamed.TrackingEvents;
import unnamed.Tracking;
import unnamed.WebAd;
import unnamed.XmlUtils;

public class Companion {

    /**
     * Read without a presence check, so it may be null.
     */
    final String companionId;

    /**
     * Always positive in a built instance, because build rejects missing or non-positive sizes.
     */
    final int width;
    final int height;

    /**
     * Boxed so that an absent optional attribute stays null.
     */
    final Integer assetWidth;
    final Integer assetHeight;

    final Integer expandedWidth;
    final Integer expandedHeight;

    final String apiFramework;
    final String adSlotId;

    final WebAd resource;
    final String altText;

    final String clickThroughUrl;

    final List<ClickTracking> clickTrackings;
    final List<Tracking> trackingEvents;

    /**
     * Stores the given lists as they are, without copying; Builder.build supplies them.
     */
    @VisibleForTesting
    Companion(String companionId,
              int width,
              int height,
              Integer assetWidth,
              Integer assetHeight,
              Integer expandedWidth,
              Integer expandedHeight,
              String apiFramework,
              String adSlotId,
              WebAd resource,
              String altText,
              String clickThroughUrl,
              List<ClickTracking> clickTrackings,
              List<Tracking> trackingEvents) {
        this.companionId = companionId;
        this.width = width;
        this.height = height;
        this.assetWidth = assetWidth;
        this.assetHeight = assetHeight;
        this.expandedWidth = expandedWidth;
        this.expandedHeight = expandedHeight;
        this.apiFramework = apiFramework;
        this.adSlotId = adSlotId;
        this.resource = resource;
        this.altText = altText;
        this.clickThroughUrl = clickThroughUrl;
        this.clickTrackings = clickTrackings;
        this.trackingEvents = trackingEvents;
    }

    public Builder toBuilder() {
        // The returned builder starts from every current field value, so a caller can change a few
        // parts and build a modified copy.
        return new Builder(this);
    }

    /*
        Return resourceUrl
     */
    String getResourceUrl() {
        // adId is what the XML constructor fills, through setAdId, from an IFrameResource child's
        // text.
        return resource.adId;
    }

    public static class Builder {

        /**
         * Attribute-derived fields are final; the resource, texts and tracking builders are filled
         * as children turn up and stay null when a child never appears.
         */
        private final String companionId;
        private final Integer width;
        private final Integer height;
        private final Integer assetWidth;
        private final Integer assetHeight;
        private final Integer expandedWidth;
        private final Integer expandedHeight;
        private final String apiFramework;
        private final String adSlotId;
        private WebAd.WebAdBuilder resourceBuilder;
        private String altText;
        private String clickThroughUrl;
        private ClickTrackings.ClickTrackingsBuilder clickTrackingsBuilder;
        private TrackingEvents.TrackingEventsBuilder trackingEventsBuilder;

        /**
         * Requires a non-null resource, which holds for any Companion produced by build.
         */
        Builder(Companion companion) {
            this.companionId = companion.companionId;
            this.width = companion.width;
            this.height = companion.height;
            this.assetWidth = companion.assetWidth;
            this.assetHeight = companion.assetHeight;
            this.expandedWidth = companion.expandedWidth;
            this.expandedHeight = companion.expandedHeight;
            this.apiFramework = companion.apiFramework;
            this.adSlotId = companion.adSlotId;
            this.resourceBuilder = companion.resource.builder();
            this.altText = companion.altText;
            this.clickThroughUrl = companion.clickThroughUrl;
            this.clickTrackingsBuilder = new ClickTrackings.ClickTrackingsBuilder(companion.clickTrackings);
            this.trackingEventsBuilder = new TrackingEvents.TrackingEventsBuilder(companion.trackingEvents);
        }

        public Builder(XmlPullParser parser) throws IOException, XmlPullParserException {
            // The loop below stops at the first END_TAG it meets, so every child handler must
            // consume its whole child element or parsing ends early.
            parser.require(XmlPullParser.START_TAG, null, "Companion");

            //required attributes
            this.companionId = parser.getAttributeValue(null, "id");
            // Kept boxed so that a missing attribute reaches build as null and is rejected there.
            this.width = XmlUtils.readIntAttribute(parser, "width");
            this.height = XmlUtils.readIntAttribute(parser, "height");

            //optional attributes
            this.assetWidth = XmlUtils.readIntAttribute(parser, "assetWidth");
            this.assetHeight = XmlUtils.readIntAttribute(parser, "assetHeight");
            this.expandedWidth = XmlUtils.readIntAttribute(parser, "expandedWidth");
            this.expandedHeight = XmlUtils.readIntAttribute(parser, "expandedHeight");
            this.apiFramework = parser.getAttributeValue(null, "apiFramework");
            this.adSlotId = parser.getAttributeValue(null, "adSlotID");

            //children
            while (parser.next() != XmlPullParser.END_TAG) {
                // Text and other non-start events between children are ignored.
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                if ("StaticResource".equalsIgnoreCase(name)) {
                    // One WebAd builder gathers every resource child, so several resources on one
                    // companion are merged into one rather than kept separately.
                    if (resourceBuilder == null) {
                        resourceBuilder = new WebAd.WebAdBuilder();
                    }
                    resourceBuilder.setResource(new StaticResource.Builder(parser));
                } else if ("IFrameResource".equalsIgnoreCase(name)) {
                    if (resourceBuilder == null) {
                        resourceBuilder = new WebAd.WebAdBuilder();
                    }
                    resourceBuilder.setAdId(XmlUtils.readTextElement(parser, name));
                } else if ("HTMLResource".equalsIgnoreCase(name)) {
                    if (resourceBuilder == null) {
                        resourceBuilder = new WebAd.WebAdBuilder();
                    }
                    resourceBuilder.setClickThrough(XmlUtils.readTextElement(parser, name));
                } else if ("AltText".equalsIgnoreCase(name)) {
                    this.altText = XmlUtils.readTextElement(parser, name);
                } else if ("CompanionClickThrough".equalsIgnoreCase(name)) {
                    this.clickThroughUrl = XmlUtils.readTextElement(parser, name);
                } else if ("CompanionClickTracking".equalsIgnoreCase(name)) {
                    // Each CompanionClickTracking child appends to the same lazily created list.
                    if (clickTrackingsBuilder == null) {
                        clickTrackingsBuilder = new ClickTrackings.ClickTrackingsBuilder(Collections.<ClickTracking>emptyList());
                    }
                    clickTrackingsBuilder.addClickTracking(new ClickTracking.ClickTrackingBuilder(parser, name));
                } else if ("TrackingEvents".equalsIgnoreCase(name)) {
                    // A later TrackingEvents element replaces any earlier one instead of merging
                    // with it.
                    this.trackingEventsBuilder = new TrackingEvents.TrackingEventsBuilder(parser);
                } else {
                    XmlUtils.skipElement(parser);
                }
            }
        }

        public Companion build() {
            // Example: width="0" or a missing height attribute makes the whole companion null.
            if (this.width == null || this.width <= 0 ||
                    this.height == null || this.height <= 0) {
                return null;
            }
            // A companion with no StaticResource, IFrameResource or HTMLResource child is rejected
            // here.
            WebAd resource = resourceBuilder == null ? null : resourceBuilder.build();
            if (resource == null) {
                return null;
            }
            // Defaults ensure the constructor never receives values from a null builder when the
            // tracking children were absent.
            if (clickTrackingsBuilder == null) {
                clickTrackingsBuilder = new ClickTrackings.ClickTrackingsBuilder(Collections.<ClickTracking>emptyList());
            }
            if (trackingEventsBuilder == null) {
                trackingEventsBuilder = new TrackingEvents.TrackingEventsBuilder();
            }
            return new Companion(
                    companionId, width, height,
                    assetWidth, assetHeight, expandedWidth, expandedHeight,
                    apiFramework, adSlotId,
                    resource,
                    altText,
                    clickThroughUrl,
                    clickTrackingsBuilder.getClickTrackings(),
                    trackingEventsBuilder.build());

        }

    }

    /**
     * Vast.pickCompanion passes its whole candidate list to this, including an empty one.
     */
    public interface Picker {
        Companion pick(Collection<Companion> companions);
    }

}
