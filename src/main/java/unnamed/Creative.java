/*
 * Marks the built creative kinds and supplies a builder that wraps either a Linear builder or a
 * CompanionAds builder. The parsing constructor must start on a Creative START_TAG. It reads the
 * id, sequence and adID attributes there, copies them onto whichever child builder it creates,
 * skips other children, and ends on the Creative END_TAG. build() delegates to the single child
 * builder that was set.
 */
package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

interface Creative {
    class CreativeBuilder {
        private CompanionAds.CompanionAdsBuilder companionAdsBuilder;
        private Linear.LinearBuilder linearBuilder;

        /**
         * A creative of any other type leaves both builders null, so build() returns null.
         */
        CreativeBuilder(Creative creative) {
            if (creative instanceof Linear) {
                this.linearBuilder = ((Linear) creative).toBuilder();
            } else if (creative instanceof CompanionAds) {
                this.companionAdsBuilder = ((CompanionAds) creative).toBuilder();
            }
        }

        CreativeBuilder(XmlPullParser parser) throws IOException, XmlPullParserException {
            // 2 is XmlPullParser.START_TAG.
            parser.require(2, null, "Creative");
            String id = parser.getAttributeValue(null, "id");
            // Null when the attribute is missing or not an integer.
            Integer sequence = XmlUtils.readIntAttribute(parser, "sequence");
            String adId = parser.getAttributeValue(null, "adID");
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if ("Linear".equalsIgnoreCase(name)) {
                        // A second Linear element replaces the first builder rather than adding to
                        // it.
                        this.linearBuilder = (Linear.LinearBuilder) new Linear.LinearBuilder(parser).setCreativeId(id).setAdId(adId).setSequence(sequence);
                    } else if ("CompanionAds".equalsIgnoreCase(name)) {
                        this.companionAdsBuilder = (CompanionAds.CompanionAdsBuilder) new CompanionAds.CompanionAdsBuilder(parser).setCreativeId(id).setAdId(adId).setSequence(sequence);
                    } else {
                        XmlUtils.skipElement(parser);
                    }
                }
            }
        }

        // A creative that holds both a linear part and companion ads yields null.
        Creative build() {
            Creative creative = null;
            // With neither builder set, creative stays null as well.
            if (this.linearBuilder == null || this.companionAdsBuilder == null) {
                if (this.linearBuilder != null) {
                    creative = (Creative) this.linearBuilder.build();
                } else if (this.companionAdsBuilder != null) {
                    creative = (Creative) this.companionAdsBuilder.build();
                }
            }
            return creative;
        }
    }
}
