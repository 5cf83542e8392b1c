/*
 * A click-tracking link built through the shared Resource builder. The element name comes from the
 * caller, so one builder serves differently named tracking tags, such as IconClickTracking in
 * IconClicks.
 */
package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ClickTracking extends Resource {
    private ClickTracking(String url, String id) {
        super(url, id);
    }

    public static class ClickTrackingBuilder extends ResourceBuilder {

        ClickTrackingBuilder(ClickTracking clickTracking) {
            super(clickTracking);
        }

        /**
         * currentName must match the tag at the parser's position, since the base builder reads
         * that element by this name.
         */
        public ClickTrackingBuilder(XmlPullParser parser, String currentName) throws IOException, XmlPullParserException {
            super(parser, currentName);
        }

        protected ClickTracking buildClickTracking(String url, String id) {
            return new ClickTracking(url, id);
        }

        /**
         * The base builder calls this, so callers can safely cast the result of build() to
         * ClickTracking.
         */
        @Override
        protected Resource create(String url, String id) {
            return buildClickTracking(url, id);
        }
    }

    ClickTrackingBuilder toBuilder() {
        return new ClickTrackingBuilder(this);
    }
}
