/*
 * Serves as the base for URL resources read from a VAST element whose text is the URL and whose
 * optional id is an attribute. ResourceBuilder either copies an existing resource or parses an
 * element by tag name, and leaves creating the subclass to create. build returns null when no URL
 * was read.
 */
package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Base class for parsed resources.
 */
public abstract class Resource {

    /**
     * The resource URL.
     */
    public final String url;

    /**
     * Optional id attribute.
     */
    final String id;

    protected Resource(String url, String id) {
        this.url = url;
        this.id = id;
    }

    /**
     * T is the subclass builder itself and R is the resource type that create returns.
     */
    abstract static class ResourceBuilder<T extends ResourceBuilder<T, R>, R extends Resource> {

        private final String url;

        private final String id;

        ResourceBuilder(Resource source) {
            this.url = source.url;
            this.id = source.id;
        }

        /**
         * Reads the id attribute before the text, because readText moves the parser past the start
         * tag. The closing require checks that the parser ends on this element's end tag.
         */
        ResourceBuilder(XmlPullParser parser, String startTag) throws IOException, XmlPullParserException {
            parser.require(XmlPullParser.START_TAG, null, startTag);
            this.id = parser.getAttributeValue(null, "id");
            this.url = XmlUtils.readText(parser);
            parser.require(XmlPullParser.END_TAG, null, startTag);
        }

        /**
         * The id may be null, but a missing URL makes the whole resource null.
         */
        R build() {
            if (this.url == null) {
                return null;
            }

            return create(this.url, this.id);
        }

        protected abstract R create(String url, String id);
    }
}
