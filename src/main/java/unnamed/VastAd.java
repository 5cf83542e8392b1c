/*
 * Describes a VAST Ad, either an inline ad or a wrapper, and builds one from XML or from an
 * existing instance. VastAdBuilder holds at most one InLine builder and one Wrapper builder.
 * attachWrapper merges wrapper data into the inline side, and build() returns an ad only when
 * exactly one of the two builders is set.
 */
package unnamed;

import com.belbelix.sdk.vast.domain.Companion;
import com.belbelix.sdk.vast.domain.MediaFile;

import java.io.IOException;
import java.util.Collection;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public interface VastAd {

    boolean isValid();

    List<VastAd> getAds();

    Collection<MediaFile> getTrackingEvents();

    /**
     * Specifies whether this Ad contains a Wrapper Vast response
     *
     * @return true if Vast XML uses Wrapper
     */
    boolean isWrapper();

    List<Companion> getCompanions();

    class VastAdBuilder {
        private InLine.InLineBuilder inLineBuilder;
        private WrapperAd.WrapperBuilder wrapperBuilder;

        /**
         * Any other implementation leaves both builders null, so build() returns null.
         */
        public VastAdBuilder(VastAd vastAd) {
            if (vastAd instanceof InLine) {
                inLineBuilder = ((InLine) vastAd).builder();
            } else if (vastAd instanceof WrapperAd) {
                wrapperBuilder = ((WrapperAd) vastAd).toBuilder();
            }
        }

        public VastAdBuilder(XmlPullParser parser) throws IOException, XmlPullParserException {
            parser.require(XmlPullParser.START_TAG, null, "Ad");

            // Read before the children, so the id and sequence can be applied to whichever InLine
            // or Wrapper builder is created.
            final String adId = parser.getAttributeValue(null, "id");
            final Integer sequence = XmlUtils.readIntAttribute(parser, "sequence");

            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }

                final String tag = parser.getName();
                // A repeated InLine or Wrapper element replaces the builder made for the earlier
                // one.
                if ("InLine".equalsIgnoreCase(tag)) {
                    inLineBuilder = (InLine.InLineBuilder) ((InLine.InLineBuilder) new InLine.InLineBuilder(parser)
                            .setAdId(adId)).setSequence(sequence);
                } else if ("Wrapper".equalsIgnoreCase(tag)) {
                    wrapperBuilder = (WrapperAd.WrapperBuilder) ((WrapperAd.WrapperBuilder) new WrapperAd.WrapperBuilder(parser)
                            .setAdId(adId)).setSequence(sequence);
                } else {
                    XmlUtils.skipElement(parser);
                }
            }
        }

        /**
         * Has no effect when this ad holds no InLine builder.
         */
        VastAdBuilder attachWrapper(WrapperAd wrapper) {
            if(inLineBuilder != null) {
                inLineBuilder.merge(wrapper);
            }
            return this;
        }

        public VastAd build() {
            VastAd vastAd = null;
            // An Ad with both InLine and Wrapper, or with neither, yields null.
            if(inLineBuilder != null && wrapperBuilder != null) {
                vastAd = null;
            } else if(inLineBuilder != null) {
                vastAd = inLineBuilder.build();
            } else if(wrapperBuilder != null) {
                vastAd = wrapperBuilder.build();
            }

            return vastAd;
        }
    }
}
