/*
 * A creative that holds companion ads, optionally tied to an InLine set after parsing. The parsing
 * builder must start on a CompanionAds START_TAG. It collects one Companion builder per Companion
 * child and skips any other child whole, ending on the CompanionAds END_TAG. Through
 * CreativeBase's build() and the newCreative hook, it produces an instance only when at least one
 * companion builds, so an empty block yields null. As a Creative it offers its companions and no
 * linear trackers.
 */
package unnamed;

import com.belbelix.sdk.vast.domain.Companion;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class CompanionAds extends CreativeBase implements Creative, Creative2 {
    final InLine companionResources;
    final List<Companion> companions;

    private CompanionAds(String creativeId, String adId, Integer sequence, List<Companion> companions, InLine companionResources) {
        // The base constructor takes sequence before adId, the reverse of this constructor's
        // order.
        super(creativeId, sequence,adId);
        this.companionResources = companionResources;
        this.companions = Collections.unmodifiableList(companions);
    }

    static class CompanionAdsBuilder extends CreativeBaseBuilder {
        private InLine companionResources;
        private List<Companion.Builder> companionBuilders;

        /**
         * Rebuilds one builder per companion. companionResources is not copied, so a rebuilt
         * object has none unless setResources is called.
         */
        private CompanionAdsBuilder(CompanionAds companionAds) {
            super(companionAds);
            this.companionBuilders = new ArrayList(companionAds.companions.size());
            for (Companion companion : companionAds.companions) {
                this.companionBuilders.add(companion.toBuilder());
            }
        }

        CompanionAdsBuilder(XmlPullParser parser) throws IOException, XmlPullParserException {
            parser.require(XmlPullParser.START_TAG, null, "CompanionAds");
            // Nested children are consumed completely by Companion.Builder or skipElement, so the
            // first END_TAG seen here closes CompanionAds itself.
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    if ("Companion".equalsIgnoreCase(parser.getName())) {
                        if (this.companionBuilders == null) {
                            this.companionBuilders = new ArrayList();
                        }
                        this.companionBuilders.add(new Companion.Builder(parser));
                    } else {
                        XmlUtils.skipElement(parser);
                    }
                }
            }
        }

        CompanionAdsBuilder asCompanionAdsBuilder() {
            return this;
        }

        /**
         * Parsing never sets this; it is filled in only through this setter.
         */
        CompanionAdsBuilder setResources(InLine companionResources) {
            this.companionResources = companionResources;
            return this;
        }

        protected CompanionAds buildCompanionAds(String creativeId, Integer sequence, String adId) {
            // Returns null when there are no builders or when every companion builds to null.
            if (!(this.companionBuilders == null || this.companionBuilders.isEmpty())) {
                List<Companion> companions = new ArrayList(this.companionBuilders.size());
                for (Companion.Builder builder : this.companionBuilders) {
                    Companion companion = builder.build();
                    if (companion != null) {
                        companions.add(companion);
                    }
                }
                if (!companions.isEmpty()) {
                    return new CompanionAds(creativeId, adId, sequence, companions, this.companionResources);
                }
            }
            return null;
        }

        /**
         * Satisfies the base builder's self-typing, so inherited setters return this builder.
         */
        @Override
        CreativeBaseBuilder asBuilder() {
            return asCompanionAdsBuilder();
        }

        @Override
        protected CreativeBase newCreative(String creativeId, Integer sequence, String adId) {
            return buildCompanionAds(creativeId, sequence, adId);
        }
    }

    CompanionAdsBuilder toBuilder() {
        return new CompanionAdsBuilder(this);
    }

    /**
     * Companion ads carry no linear media, so this list is always empty.
     */
    @Override
    public List<com.belbelix.sdk.vast.domain.MediaFile> getLinearTrackers() {
        return Collections.emptyList();
    }

    @Override
    public List<Companion> getCompanions() {
        return this.companions;
    }
}
