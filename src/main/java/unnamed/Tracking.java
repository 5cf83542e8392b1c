/*
 * Represents one Tracking element as an event type, a URL and an optional offset. The builder
 * parses the element's event and offset attributes and its text, or copies an existing Tracking.
 * build returns null unless both the event type and the URL are present.
 */
package unnamed;

import com.belbelix.sdk.vast.domain.Offset;
import com.belbelix.sdk.vast.domain.TrackingEventType;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Tracking {
    public final TrackingEventType event;
    public final String url;
    public final Offset offset;

    private Tracking(TrackingEventType event, String url, Offset offset) {
        this.event = event;
        this.url = url;
        this.offset = offset;
    }

    //region Serialization

    TrackingBuilder builder() {
        return new TrackingBuilder(this);
    }

    static class TrackingBuilder {

        private final TrackingEventType event;
        private final String url;
        private final Offset.Builder offset;

        private TrackingBuilder(Tracking source) {
            this.event = source.event;
            this.url = source.url;
            // Copying keeps offset null when the source had none. Parsing, by contrast, always
            // creates an offset builder.
            this.offset = source.offset == null ? null : source.offset.toBuilder();
        }

        TrackingBuilder(XmlPullParser parser) throws IOException, XmlPullParserException {
            parser.require(XmlPullParser.START_TAG, null, "Tracking");

            // The event and offset attributes are read before readText, which moves the parser on
            // to the end tag.
            this.event = TrackingEventType.fromName(parser.getAttributeValue(null, "event"));
            this.offset = new Offset.Builder(parser.getAttributeValue(null, "offset"));

            this.url = XmlUtils.readText(parser);

            parser.require(XmlPullParser.END_TAG, null, "Tracking");
        }

        //region build

        Tracking build() {
            // The event is null when fromName gave no type for the attribute value; such entries
            // build to null.
            if (this.event == null || this.url == null) {
                return null;
            }

            return new Tracking(this.event, this.url, this.offset == null ? null : this.offset.build());
        }

        //endregion
    }

    //endregion
}
