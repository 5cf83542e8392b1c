/*
 * Parses a VAST document into its ads and an optional error tracker, and follows wrapper ads down
 * to a document with no wrapper left. process parses first, then calls unwrap repeatedly,
 * replacing each ad by the ads its getAds returns, until hasWrapperAd is false. It throws
 * VastProcessException when nothing usable remains; when the ad list is empty it first fires the
 * error tracker with 303. load only parses the stream opened from a URL, without unwrapping.
 * pickCompanion and pickMediaFile gather candidates from the ads and defer to a picker or take the
 * first one.
 */
package com.belbelix.sdk.vast.domain;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import unnamed.Tracker;
import unnamed.UrlStreams;
import unnamed.VastAd;
import unnamed.XmlUtils;

/**
 * Represents a parsed VAST response.
 */
public class Vast {

    final String version;
    /**
     * Null when the document has no Error element.
     */
    public final Tracker error;
    /**
     * Read-only view; Builder.build never puts null ads into it.
     */
    public final java.util.List<VastAd> ads;

    private Vast(String version, Tracker error, java.util.List<VastAd> ads) {
        this.version = version;
        this.error = error;
        this.ads = Collections.unmodifiableList(ads);
    }

    public static Vast load(String url) throws IOException {
        // The stream is closed in every case, and failures while closing are ignored; parser
        // errors are rethrown as VastParseException.
        InputStream inputStream = null;
        try {
            inputStream = UrlStreams.openStream2(url);
            return new Vast.Builder(inputStream).build();
        } catch (XmlPullParserException e) {
            throw new VastParseException(e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static Vast process(InputStream inputStream) throws IOException {
        Vast vast;
        try {
            vast = new Vast.Builder(inputStream).build();
        } catch (XmlPullParserException e) {
            throw new VastParseException(e);
        }
        if (vast != null) {
            // Each pass resolves one level of wrapping; the loop ends once no remaining ad reports
            // itself as a wrapper.
            do {
                if (!vast.hasWrapperAd()) {
                    break;
                }
                vast = vast.unwrap();
            } while (vast != null);
        }
        // Reached when the root VAST element had no version attribute, which makes Builder.build
        // return null.
        if (vast == null) {
            throw new VastProcessException("Cannot process VAST xml. Some of mandatory components are missing");
        }
        if (vast.ads.isEmpty()) {
            if (vast.error != null) {
                // Code 303 is fired on the document's error tracker before throwing, when such a
                // tracker exists.
                vast.error.fire(303);
            }
            throw new VastProcessException("Cannot process VAST xml. Some of mandatory components are missing");
        }
        return vast;
    }

    public static Vast process(String vastXml) throws IOException {
        java.io.ByteArrayInputStream byteArrayInputStream = null;
        try {
            // The XML string is encoded as UTF-8 before parsing, and the in-memory stream is
            // closed afterwards.
            byteArrayInputStream = new java.io.ByteArrayInputStream(vastXml.getBytes(java.nio.charset.Charset.forName("UTF-8")));
            return process(byteArrayInputStream);
        } finally {
            if (byteArrayInputStream != null) {
                try {
                    byteArrayInputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    Builder toBuilder() {
        return new Builder(this);
    }

    boolean hasWrapperAd() {
        // True as soon as any ad is a wrapper; an empty ad list gives false.
        if (!ads.isEmpty()) {
            for (VastAd vastAd : ads) {
                if (vastAd.isWrapper()) {
                    return true;
                }
            }
        }
        return false;
    }

    Vast unwrap() {
        // Every ad contributes its getAds result, including non-wrapper ads; the rebuilt document
        // keeps this one's version and error tracker.
        java.util.List<VastAd> vastAds = new java.util.ArrayList<>(ads.size());
        if (!ads.isEmpty()) {
            for (VastAd ad : ads) {
                vastAds.addAll(ad.getAds());
            }
        }
        return toBuilder().setAds(vastAds).build();
    }

    public Companion pickCompanion(Companion.Picker picker) {
        java.util.List<Companion> companions = new java.util.ArrayList<>(ads.size());
        for (VastAd vastAd : ads) {
            if (!vastAd.isValid()) {
                companions.addAll(vastAd.getCompanions());
            }
        }
        // A picker receives the full candidate list, even when it is empty; without a picker the
        // first candidate or null is returned.
        if (picker != null) {
            return picker.pick(companions);
        }
        return companions.isEmpty() ? null : companions.get(0);
    }

    public MediaFile pickMediaFile(MediaFiles.Picker picker) {
        java.util.List<MediaFile> mediaFiles = new java.util.ArrayList<>(ads.size());
        for (VastAd vastAd : ads) {
            if (!vastAd.isValid()) {
                mediaFiles.addAll(vastAd.getTrackingEvents());
            }
        }
        // As with companions, the picker sees every gathered file, and without one the first file
        // or null is returned.
        if (picker != null) {
            return picker.pickMediaFile(mediaFiles);
        }
        return mediaFiles.isEmpty() ? null : mediaFiles.get(0);
    }

    public static class Builder {

        private final String version;
        private Tracker.TrackerBuilder error;
        private java.util.List<VastAd.VastAdBuilder> ads;

        /**
         * Null ads are skipped while copying into builders.
         */
        private Builder(Vast vast) {
            this.version = vast.version;
            this.error = vast.error == null ? null : vast.error.toBuilder();
            this.ads = new java.util.ArrayList<>(vast.ads.size());
            for (VastAd vastAd : vast.ads) {
                if (vastAd != null) {
                    ads.add(new VastAd.VastAdBuilder(vastAd));
                }
            }
        }

        public Builder(InputStream inputStream) throws IOException, XmlPullParserException {
            this(XmlUtils.newParser(inputStream));
        }

        public Builder(XmlPullParser parser) throws IOException, XmlPullParserException {
            // Requires the parser to be on the VAST start tag; when several Error elements appear,
            // the last one wins.
            parser.require(XmlPullParser.START_TAG, null, "VAST");

            //required attributes
            this.version = parser.getAttributeValue(null, "version");

            //children
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                if ("Error".equalsIgnoreCase(name)) {
                    this.error = new Tracker.TrackerBuilder(parser);
                } else if ("Ad".equalsIgnoreCase(name)) {
                    if (ads == null) {
                        this.ads = new java.util.ArrayList<>();
                    }
                    ads.add(new VastAd.VastAdBuilder(parser));
                } else {
                    XmlUtils.skipElement(parser);
                }
            }
        }

        public Builder setAds(java.util.List<VastAd> ads) {
            // Passing null clears the ads, so build then produces an empty list.
            if (ads == null) {
                this.ads = null;
            } else {
                this.ads = new java.util.ArrayList<>(ads.size());
                for (VastAd vastAd : ads) {
                    this.ads.add(new VastAd.VastAdBuilder(vastAd));
                }
            }
            return this;
        }

        public Vast build() {
            // A missing version attribute makes the whole document unusable, and every caller
            // treats the null as failure.
            if (this.version == null) {
                return null;
            }
            java.util.List<VastAd> ads = new java.util.ArrayList<>(this.ads == null ? 0 : this.ads.size());
            if (this.ads != null && !this.ads.isEmpty()) {
                for (VastAd.VastAdBuilder builder : this.ads) {
                    VastAd vastAd = builder.build();
                    if (vastAd != null) {
                        ads.add(vastAd);
                    }
                }
            }
            return new Vast(
                    this.version,
                    this.error == null ? null : this.error.build(),
                    ads);
        }

    }

}
