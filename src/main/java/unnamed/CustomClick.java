/*
 * A custom click link read from a CustomClick element. It uses the shared Resource builder, which
 * calls the create hook to produce this concrete type.
 */
package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class CustomClick extends Resource {
    private CustomClick(String url, String id) {
        super(url, id);
    }

    static class CustomClickBuilder extends ResourceBuilder {

        CustomClickBuilder(CustomClick customClick) {
            super(customClick);
        }

        /**
         * The base builder reads the element at the parser's position under this fixed name.
         */
        CustomClickBuilder(XmlPullParser parser) throws IOException, XmlPullParserException {
            super(parser, "CustomClick");
        }

        protected CustomClick buildCustomClick(String url, String id) {
            return new CustomClick(url, id);
        }

        /**
         * Called by the base builder, so CustomClicks can cast the result of build() to
         * CustomClick.
         */
        @Override
        protected Resource create(String url, String id) {
            return buildCustomClick(url, id);
        }
    }

    CustomClickBuilder toBuilder() {
        return new CustomClickBuilder(this);
    }
}
