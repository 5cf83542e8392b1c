/*
 * A click-through link read from a ClickThrough element. It reuses the shared Resource builder,
 * which reads the element and calls the create hook to produce this concrete type.
 */
package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ClickThrough extends Resource {
    private ClickThrough(String url, String id) {
        super(url, id);
    }

    static class ClickThroughBuilder extends ResourceBuilder {

        ClickThroughBuilder(ClickThrough clickThrough) {
            super(clickThrough);
        }

        ClickThroughBuilder(XmlPullParser parser) throws IOException, XmlPullParserException {
            // The fixed element name is the tag the base builder expects at the parser's current
            // position.
            super(parser, "ClickThrough");
        }

        protected ClickThrough buildClickThrough(String url, String id) {
            return new ClickThrough(url, id);
        }

        /**
         * Called by the base builder, so the object build() returns is a ClickThrough.
         */
        @Override
        protected Resource create(String url, String id) {
            return buildClickThrough(url, id);
        }
    }

    ClickThroughBuilder toBuilder() {
        return new ClickThroughBuilder(this);
    }
}
