/*
 * Models a VAST linear creative: skip offset, media files, tracking events, video clicks, icons,
 * and an optional link to its parent InLine. LinearBuilder fills these from a Linear element or
 * from an existing Linear2. merge can add tracking, clicks and icons from a wrapper's linear
 * creative. build refuses creatives without media files. Companion picking is passed to the parent
 * InLine, while icons are picked locally.
 */
package unnamed;

import com.belbelix.sdk.vast.domain.Companion;
import com.belbelix.sdk.vast.domain.Icon;
import com.belbelix.sdk.vast.domain.MediaFiles;
import com.belbelix.sdk.vast.domain.MediaFile;
import com.belbelix.sdk.vast.domain.Offset;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Linear2 extends CreativeBase implements Creative2 {

    /**
     * Null when the creative was built without setInLine; CreativesHolder.linkCreatives sets it
     * when the InLine is created.
     */
    public final InLine inLine;

    final Offset skipOffset;

    public final List<Tracking> trackingEvents;

    public final VideoClicks videoClicks;

    final List<Icon> icons;

    final List<MediaFile> mediaFiles;

    Linear2(String id, String adId, Integer sequence,
            Offset skipOffset, List<MediaFile> mediaFiles,
            List<Tracking> trackingEvents, VideoClicks videoEvents, List<Icon> icons,
            InLine inLine) {
        super(id, sequence, adId);

        this.skipOffset = skipOffset;
        this.inLine = inLine;
        this.trackingEvents = Collections.unmodifiableList(trackingEvents);
        this.videoClicks = videoEvents;
        this.icons = Collections.unmodifiableList(icons);
        // Media files are passed through MediaFiles.filterMediaFiles together with this creative
        // before they are wrapped. Collections.unmodifiableList throws on null, so the builder
        // must always supply lists.
        this.mediaFiles = Collections.unmodifiableList(MediaFiles.filterMediaFiles(mediaFiles, this));
    }

    public Companion pickCompanion(Companion.Picker picker) {
        //linear may not have a parent-inLine
        return inLine == null ? null : inLine.pickCompanion(picker);
    }

    /**
     * Returns null for no icons, otherwise the picker's choice, or the first icon when there is no
     * picker.
     */
    public Icon pickIcon(Icon.Picker picker) {

        if (icons.isEmpty()) {
            return null;
        }

        if (picker != null) {
            return picker.pick(icons);
        }

        return icons.get(0);
    }

    //region Serialization

    LinearBuilder builder() {
        return new LinearBuilder(this);
    }

    static class LinearBuilder extends CreativeBaseBuilder {

        private InLine inLine;

        private final Offset.Builder skipOffset;

        private TrackingEvents.TrackingEventsBuilder trackingEvents;

        private VideoClicks.VideoClicksBuilder videoClicks;

        private IconsHolder.IconList icons;

        private MediaFiles.Builder mediaFiles;

        @Override
        protected Linear2 newCreative(String id, Integer sequence, String adId) {
            return build(id, sequence, adId);
        }

        private LinearBuilder(Linear2 source) {
            super(source);

            // Copying keeps skipOffset null when the source had none. This differs from parsing,
            // which always creates a builder.
            this.skipOffset = source.skipOffset == null ? null : source.skipOffset.toBuilder();

            this.mediaFiles = new MediaFiles.Builder(source.mediaFiles);
            this.trackingEvents = new TrackingEvents.TrackingEventsBuilder(source.trackingEvents);
            this.videoClicks = source.videoClicks == null ? null : source.videoClicks.toBuilder();
            this.icons = new IconsHolder.IconList(source.icons);
        }

        LinearBuilder(XmlPullParser parser) throws IOException, XmlPullParserException {

            parser.require(XmlPullParser.START_TAG, null, "Linear");

            // A builder is created even when the skipoffset attribute is absent, and the attribute
            // value, possibly null, is passed to it.
            this.skipOffset = new Offset.Builder(parser.getAttributeValue(null, "skipoffset"));

            while (parser.next() != XmlPullParser.END_TAG) {

                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }

                String name = parser.getName();

                // Each recognised child replaces any earlier builder of the same kind, so repeated
                // elements keep only the last one.
                if ("MediaFiles".equalsIgnoreCase(name)) {
                    
                    this.mediaFiles = new MediaFiles.Builder(parser);

                } else if ("TrackingEvents".equalsIgnoreCase(name)) {

                    this.trackingEvents = new TrackingEvents.TrackingEventsBuilder(parser);

                } else if ("VideoClicks".equalsIgnoreCase(name)) {

                    this.videoClicks = new VideoClicks.VideoClicksBuilder(parser);

                } else if ("Icons".equalsIgnoreCase(name)) {

                    this.icons = new IconsHolder.IconList(parser);

                } else {
                    //skip
                    XmlUtils.skipElement(parser);
                }
            }
        }

        //region Merge

        @Override
        LinearBuilder asBuilder() {
            return this;
        }

        /**
         * Adds wrapper data to what is already held. Tracking events and icons are appended, not
         * replaced, and video clicks are merged into a builder that is created first if absent.
         * Media files and the skip offset are left unchanged.
         */
        LinearBuilder merge(Linear source) {

            if (!source.trackingEvents.isEmpty()) {

                if (this.trackingEvents == null) {
                    this.trackingEvents = new TrackingEvents.TrackingEventsBuilder();
                }

                for (Tracking event : source.trackingEvents) {
                    this.trackingEvents.addTracking(event.builder());
                }

            }

            if (this.videoClicks == null) {
                this.videoClicks = new VideoClicks.VideoClicksBuilder();
            }
            this.videoClicks.mergeFrom(source.videoClicks);

            if (!source.icons.isEmpty()) { // from wrapper, may be no icons

                if (this.icons == null) {
                    // The IconList starts from an empty list, so addIcon appends to a fresh list
                    // and does not share the source's icons.
                    this.icons = new IconsHolder.IconList(Collections.<Icon>emptyList());
                }
                for (Icon icon : source.icons) {
                    this.icons.addIcon(icon.toBuilder());
                }
            }

            return this;
        }

        /**
         * Only stored here; it reaches the creative when build passes it to the constructor.
         */
        LinearBuilder setInLine(InLine inLine) {
            this.inLine = inLine;
            return this;
        }

        //region build

        protected Linear2 build(String id, Integer sequence, String adId) {
            // A linear creative with no media files, or no MediaFiles element at all, builds to
            // null. CreativesList then drops it.
            List<MediaFile> nMediaFile = this.mediaFiles == null ? null : this.mediaFiles.build();
            if (nMediaFile == null || nMediaFile.isEmpty()) {
                return null;
            }

            // Empty builders are stored back into the fields, so the constructor always gets
            // non-null tracking and icon lists. Later merges on this builder reuse them.
            if (this.trackingEvents == null) {
                this.trackingEvents = new TrackingEvents.TrackingEventsBuilder();
            }

            if (this.icons == null) {
                this.icons = new IconsHolder.IconList();
            }

            return new Linear2(id, adId, sequence,
                    this.skipOffset == null ? null : this.skipOffset.build(), nMediaFile, this.trackingEvents.build(), this.videoClicks == null ? null : this.videoClicks.build(), this.icons.getIcons(),
                    inLine);
        }

        //endregion

        //endregion
    }

    //endregion

    @Override
    public List<MediaFile> getLinearTrackers() {
        // The media files themselves, already filtered in the constructor.
        return mediaFiles;
    }

    @Override
    public List<Companion> getCompanions() {
        return Collections.emptyList();
    }
}
