/*
 * Parses a VAST Icon element into an immutable value, with a Builder that is used both for parsing
 * and for copying an existing icon. Parsing reads the size and the offset and duration attributes,
 * then gathers the resource children into one WebAd builder, the last IconClicks child and every
 * IconViewTracking text. build returns null when the size is missing or not positive, or when no
 * resource child was found. Otherwise it returns an icon whose view-tracking list defaults to
 * empty and is exposed read-only.
 */
package com.belbelix.sdk.vast.domain;

import android.support.annotation.VisibleForTesting;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import unnamed.IconClicks;
import unnamed.WebAd;
import unnamed.XmlUtils;

/**
 * Represents VAST "Icon" element
 */
public class Icon {

    final int width;
    final int height;

    /**
     * Read with readDurationAttribute; null when the attribute is absent.
     */
    final Integer offset;
    final Integer duration;

    final WebAd resource;

    /**
     * Null when the element had no IconClicks child.
     */
    final IconClicks iconClicks;
    final List<String> iconViewTrackings;

    @VisibleForTesting
    Icon(int width,
         int height,
         Integer offset,
         Integer duration,
         WebAd resource,
         IconClicks iconClicks,
         List<String> iconViewTrackings) {
        this.width = width;
        this.height = height;
        this.offset = offset;
        this.duration = duration;
        this.resource = resource;
        this.iconClicks = iconClicks;
        // This is a read-only view, not a copy, so the caller must not change the list passed in
        // afterwards.
        this.iconViewTrackings = Collections.unmodifiableList(iconViewTrackings);
    }

    public Builder toBuilder() {
        return new Builder(this);
    }

    /*
        Return resourceUrl
     */
    String getResourceUrl() {
        return resource.adId;
    }

    public static class Builder {

        private final Integer width;
        private final Integer height;

        private final Integer offset;
        private final Integer duration;

        private WebAd.WebAdBuilder resourceBuilder;

        private IconClicks.IconClicksBuilder iconClicksBuilder;
        private List<String> iconViewTrackings;

        /**
         * Private, so toBuilder is the only way to copy an icon; the view-tracking list is copied
         * so that edits to the builder leave the source icon untouched.
         */
        private Builder(Icon icon) {
            this.width = icon.width;
            this.height = icon.height;
            this.offset = icon.offset;
            this.duration = icon.duration;
            this.resourceBuilder = icon.resource.builder();
            // IconClicks is optional, so null passes through as null.
            this.iconClicksBuilder = icon.iconClicks == null ? null : icon.iconClicks.toBuilder();
            this.iconViewTrackings = new ArrayList<>(icon.iconViewTrackings);
        }

        public Builder(XmlPullParser parser) throws IOException, XmlPullParserException {
            // The loop below stops at the first END_TAG, so each child handler must consume its
            // entire child element.
            parser.require(XmlPullParser.START_TAG, null, "Icon");

            //required attributes
            this.width = XmlUtils.readIntAttribute(parser, "width");
            this.height = XmlUtils.readIntAttribute(parser, "height");

            //optional attributes
            this.offset = XmlUtils.readDurationAttribute(parser, "offset");
            this.duration = XmlUtils.readDurationAttribute(parser, "duration");

            //children
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                if ("StaticResource".equalsIgnoreCase(name)) {
                    // All resource children feed one shared WebAd builder, as in Companion.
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
                } else if ("IconClicks".equalsIgnoreCase(name)) {
                    // When several IconClicks children appear, the last one wins.
                    this.iconClicksBuilder = new IconClicks.IconClicksBuilder(parser);
                } else if ("IconViewTracking".equalsIgnoreCase(name)) {
                    // Created on the first IconViewTracking only, so it stays null when there is
                    // none.
                    if (this.iconViewTrackings == null) {
                        this.iconViewTrackings = new ArrayList<>();
                    }
                    this.iconViewTrackings.add(XmlUtils.readTextElement(parser, name));
                } else {
                    XmlUtils.skipElement(parser);
                }
            }
        }

        public Icon build() {
            if (this.width == null || this.width <= 0 ||
                    this.height == null || this.height <= 0) {
                return null;
            }
            // The empty default means the constructor's unmodifiableList never gets null.
            if (iconViewTrackings == null) {
                iconViewTrackings = Collections.emptyList();
            }
            WebAd resource = resourceBuilder == null ? null : resourceBuilder.build();
            if (resource == null) {
                return null;
            }
            return new Icon(width, height,
                    offset, duration,
                    resource,
                    this.iconClicksBuilder == null ? null : iconClicksBuilder.build(),
                    iconViewTrackings);
        }

    }

    public interface Picker {
        Icon pick(Collection<Icon> icons);
    }

}
