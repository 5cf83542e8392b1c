/*
 * Captures an ad's AdSystem element, taking its text as the name and its optional version
 * attribute. The parsing constructor must start on the element's START_TAG and leaves the parser
 * on its END_TAG. build() yields null when there is no name.
 */
package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class AdSystem {

    final String version;
    final String name;

    private AdSystem(String name, String version) {
        this.name = name;
        this.version = version;
    }

    static class AdSystemBuilder {
        private final String version;
        private final String name;

        private AdSystemBuilder(AdSystem system) {
            this.version = system.version;
            this.name = system.name;
        }

        AdSystemBuilder(XmlPullParser parser) throws IOException, XmlPullParserException {
            parser.require(XmlPullParser.START_TAG, null, "AdSystem");
            this.version = parser.getAttributeValue(null, "version");
            // For an empty element such as <AdSystem/>, readText returns null and leaves the
            // parser on the END_TAG that the next line checks.
            this.name = XmlUtils.readText(parser);
            parser.require(XmlPullParser.END_TAG, null, "AdSystem");
        }

        AdSystem build() {
            return this.name != null ? new AdSystem(this.name, this.version) : null;
        }
    }

    AdSystemBuilder toBuilder() {
        return new AdSystemBuilder(this);
    }
}
