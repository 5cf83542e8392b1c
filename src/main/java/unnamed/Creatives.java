/*
 * Parses a Creatives element into a list of Creative builders and later builds them into
 * creatives. Each Creative child becomes one CreativeBuilder and any other child is skipped, with
 * parsing ending on the Creatives END_TAG. getCreatives drops any builder that yields null, for
 * example a creative holding both linear and companion parts.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

abstract class Creatives {
    static class CreativesBuilder {
        private List<Creative.CreativeBuilder> creativeBuilders;

        CreativesBuilder() {
        }

        /**
         * Wraps each built creative in a builder again, so a copied ad can rebuild its creatives.
         */
        CreativesBuilder(List<Creative> creatives) {
            this.creativeBuilders = new ArrayList(creatives.size());
            for (Creative creative : creatives) {
                this.creativeBuilders.add(new Creative.CreativeBuilder(creative));
            }
        }

        CreativesBuilder(XmlPullParser parser) throws IOException, XmlPullParserException {
            // 2 is XmlPullParser.START_TAG; the parser must be on the opening Creatives tag.
            parser.require(2, null, "Creatives");
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    if ("Creative".equalsIgnoreCase(parser.getName())) {
                        if (this.creativeBuilders == null) {
                            this.creativeBuilders = new ArrayList();
                        }
                        this.creativeBuilders.add(new Creative.CreativeBuilder(parser));
                    } else {
                        XmlUtils.skipElement(parser);
                    }
                }
            }
        }

        List<Creative> getCreatives() {
            // Empty when no builders exist, as with the no-argument constructor or a Creatives
            // element that has no Creative children.
            if (this.creativeBuilders == null || this.creativeBuilders.isEmpty()) {
                return Collections.emptyList();
            }
            List<Creative> creatives = new ArrayList(this.creativeBuilders.size());
            for (Creative.CreativeBuilder creativeBuilder : this.creativeBuilders) {
                // Null results are dropped, so two Creative elements where one fails give a
                // one-element list.
                Creative build = creativeBuilder.build();
                if (build != null) {
                    creatives.add(build);
                }
            }
            return creatives;
        }
    }
}
