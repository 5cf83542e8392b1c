/*
 * Part of the belbelix ad SDK's stand-in: a VAST media file. Filtering against its Linear keeps
 * only progressive files of a type the device plays, and takes the Linear's click-through.
 */
package com.belbelix.sdk.vast.domain;

import android.text.TextUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

import unnamed.Linear2;
import unnamed.XmlUtils;

public class MediaFile {

    static final String[] PLAYABLE = {"video/mp4", "video/3gpp", "video/webm"};

    public final String url;
    public final String type;
    public final String delivery;
    public final int width;
    public final int height;
    /** The Linear the file was filtered against, with its tracking events. */
    public final Linear2 linear;
    private final String clickThroughUrl;

    private MediaFile(MediaFileBuilder builder) {
        this.url = builder.url.trim();
        this.type = builder.type;
        this.delivery = builder.delivery;
        this.width = builder.width;
        this.height = builder.height;
        this.clickThroughUrl = builder.clickThroughUrl;
        this.linear = builder.linear;
    }

    public String getClickThroughUrl() {
        return clickThroughUrl;
    }

    public MediaFileBuilder toBuilder() {
        MediaFileBuilder builder = new MediaFileBuilder();
        builder.url = url;
        builder.type = type;
        builder.delivery = delivery;
        builder.width = width;
        builder.height = height;
        builder.clickThroughUrl = clickThroughUrl;
        builder.linear = linear;
        return builder;
    }

    public static class MediaFileBuilder {
        private String url;
        private String type;
        private String delivery;
        private int width;
        private int height;
        private String clickThroughUrl;
        private Linear2 linear;
        private boolean playable = true;

        private MediaFileBuilder() {
        }

        public MediaFileBuilder(XmlPullParser parser) throws IOException, XmlPullParserException {
            parser.require(XmlPullParser.START_TAG, null, "MediaFile");
            type = parser.getAttributeValue(null, "type");
            delivery = parser.getAttributeValue(null, "delivery");
            width = number(parser.getAttributeValue(null, "width"));
            height = number(parser.getAttributeValue(null, "height"));
            url = XmlUtils.readText(parser);
        }

        private static int number(String value) {
            try {
                return value == null ? 0 : Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        public MediaFileBuilder filter(Linear2 linear) {
            this.linear = linear;
            playable = !"streaming".equalsIgnoreCase(delivery) && type != null;
            boolean known = false;
            for (String kind : PLAYABLE) {
                known |= kind.equalsIgnoreCase(type);
            }
            playable &= known;
            if (linear.videoClicks != null && linear.videoClicks.clickThrough != null) {
                clickThroughUrl = linear.videoClicks.clickThrough.url;
            }
            return this;
        }

        /** Null when the file has no URL or was filtered out. */
        public MediaFile build() {
            return TextUtils.isEmpty(url) || !playable ? null : new MediaFile(this);
        }
    }
}
