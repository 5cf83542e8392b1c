/*
 * Models a VAST creative as either a linear creative or a set of companion ads. The nested builder
 * reads one Creative element, takes its id, sequence and adID attributes, and hands them to a
 * Linear or CompanionAds child builder. It can also be seeded from an already built creative.
 * Tracking and icons from wrapper creatives can be merged into the linear part before build turns
 * the builder back into a single creative or null.
 */
package unnamed;

import com.belbelix.sdk.vast.domain.Companion;
import com.belbelix.sdk.vast.domain.MediaFile;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

interface Creative2 {

    /**
     * Linear2 returns its filtered media files here, and InLine concatenates them across all of
     * its creatives.
     */
    List<MediaFile> getLinearTrackers();

    /**
     * Companion creatives of this creative.
     */
    List<Companion> getCompanions();

    /**
     * CreativesList keeps one of these per Creative element and calls build on each of them when
     * the ad is assembled.
     */
    class CreativeBuilder {

        private Linear2.LinearBuilder linear;
        private CompanionAds.CompanionAdsBuilder companionAds;

        /**
         * Only Linear2 and CompanionAds are recognised; for any other type both fields stay null
         * and build later returns null.
         */
        CreativeBuilder(Creative2 source) {

            if (source instanceof Linear2) {
                linear = ((Linear2) source).builder();
            } else if (source instanceof CompanionAds) {
                companionAds = ((CompanionAds) source).toBuilder();
            }
        }

        CreativeBuilder(XmlPullParser parser) throws IOException, XmlPullParserException {
            parser.require(XmlPullParser.START_TAG, null, "Creative");

            String id = parser.getAttributeValue(null, "id");
            Integer sequence = XmlUtils.readIntAttribute(parser, "sequence");
            String adId = parser.getAttributeValue(null, "adID");

            // The loop stops at the first END_TAG it sees, so every child must be fully consumed
            // by a child builder or by skipElement; otherwise the loop would stop early on a
            // child's end tag.
            while (parser.next() != XmlPullParser.END_TAG) {

                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }

                String name = parser.getName();

                // If several Linear elements appear, each replaces the previous builder, so only
                // the last one survives. The same holds for CompanionAds.
                if ("Linear".equalsIgnoreCase(name)) {
                    linear = (Linear2.LinearBuilder) new Linear2.LinearBuilder(parser)
                            .setCreativeId(id)
                            .setAdId(adId)
                            .setSequence(sequence);
                } else if ("CompanionAds".equalsIgnoreCase(name)) {
                    companionAds = (CompanionAds.CompanionAdsBuilder) new CompanionAds.CompanionAdsBuilder(parser)
                            .setCreativeId(id)
                            .setAdId(adId)
                            .setSequence(sequence);
                } else {
                    XmlUtils.skipElement(parser);
                }
            }
        }

        /**
         * Only the Linear entries of the list are used, and only when this creative parsed or
         * copied a linear part; CompanionAds entries are added separately by
         * CreativesList.addCompanions.
         */
        CreativeBuilder addCompanions(List<Creative> companions) {

            if (companions.isEmpty()) {
                return this;
            }

            if (linear != null) {

                for (Creative vastAd : companions) {
                    if (vastAd instanceof Linear) {
                        linear.merge((Linear) vastAd);
                    }
                }
            }

            return this;
        }

        Creative2 build() {

            Creative2 creative = null;

            // a creative holding both a linear and companion ads builds nothing
            if (linear == null || companionAds == null) {
                if (linear != null) {
                    creative = (Creative2) linear.build();
                } else if (companionAds != null) {
                    creative = (Creative2) companionAds.build();
                }
            }

            return creative;
        }
    }
}
