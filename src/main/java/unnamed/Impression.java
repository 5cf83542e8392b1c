/*
 * Represents an Impression element as a Resource, holding a URL and an optional id. Its builder
 * reads the element through ResourceBuilder or copies an existing impression, and build returns
 * null when no URL text was read.
 */
package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Impression extends Resource {

    private Impression(String url, String id) {
        super(url, id);
    }

    ImpressionBuilder builder() {
        return new ImpressionBuilder(this);
    }

    static class ImpressionBuilder extends ResourceBuilder<ImpressionBuilder, Impression> {

        protected Impression createImpression(String url, String id) {
            return new Impression(url, id);
        }

        private ImpressionBuilder(Impression source) {
            super(source);
        }

        public ImpressionBuilder(XmlPullParser parser) throws IOException, XmlPullParserException {
            super(parser, "Impression");
        }

        @Override
        protected Impression create(String url, String id) {
            // ResourceBuilder.build calls this hook only once it has a non-null URL.
            return createImpression(url, id);
        }
    }
}
