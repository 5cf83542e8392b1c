/*
 * Models an InLine VAST ad as a title plus its creatives, and builds it from an InLine element or
 * from an existing instance. The builder hands shared ad children to parseChild and reads AdTitle
 * and Creatives itself. It can merge impressions and creatives from a WrapperAd before build.
 * Build refuses ads without a title or without any creatives. The constructor rebuilds every
 * creative so that linear ones point back to the new InLine, which pickCompanion then serves from
 * the whole ad.
 */
package unnamed;

import com.belbelix.sdk.vast.domain.Companion;
import com.belbelix.sdk.vast.domain.MediaFile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class InLine extends Ad2 {

    /**
     * Ad title.
     */
    final String adTitle;

    /**
     * An unmodifiable list of creatives rebuilt by linkCreatives, so each linear creative refers
     * back to this instance.
     */
    final List<Creative2> creatives;

    private InLine(String id, Integer sequence, AdSystem adSystem, String adTitle, Tracker error, List<Impression> impressions,
                   List<Creative2> creatives) {
        super(id, sequence, adSystem, error, impressions);
        this.adTitle = adTitle;

        // creatives are rebuilt so that each links back to this InLine
        List<Creative2> linkedCreatives = CreativesHolder.linkCreatives(creatives, this);

        this.creatives = Collections.unmodifiableList(linkedCreatives);
    }

    //region VastAd

    @Override
    public boolean isWrapper() {
        return false;
    }

    @Override
    public List<VastAd> getAds() {
        //singleton
        return Collections.singletonList((VastAd) this);
    }

    /**
     * Gathers companions from all creatives in list order, where Linear2 contributes none. It
     * returns null if none exist, lets the picker choose when one is given, and otherwise takes
     * the first. Example: creatives [Linear2, CompanionAds with A and B] and a null picker give A.
     */
    public Companion pickCompanion(Companion.Picker picker) {

        Collection<Companion> companions = new ArrayList<>();
        for (Creative2 creative : creatives) {
            companions.addAll(creative.getCompanions());
        }

        if (companions.isEmpty()) {
            return null;
        }

        if (picker != null) {
            return picker.pick(companions);
        }

        //return first
        return companions.iterator().next();
    }

    /**
     * Despite the name, the result is the media files of the linear creatives, concatenated in
     * creative order; companion creatives add whatever their getLinearTrackers returns.
     */
    @Override
    public Collection<MediaFile> getTrackingEvents() {
        List<MediaFile> links = new ArrayList<>(creatives.size());

        for (Creative2 creative : creatives) {
            links.addAll(creative.getLinearTrackers());
        }

        return links;
    }

    @Override
    public List<Companion> getCompanions() {

        List<Companion> companions = new ArrayList<>(creatives.size());

        for (Creative2 creative : creatives) {
            companions.addAll(creative.getCompanions());
        }

        return companions;
    }

    //endregion

    InLineBuilder builder() {
        return new InLineBuilder(this);
    }

    static class InLineBuilder extends AdBuilder {
        private String adTitle;
        private CreativesHolder.CreativesList creatives;

        @Override
        protected InLine newAd(String id, Integer sequence, AdSystem adSystem, Tracker error, List impressions) {
            // newAd and build return null under the same conditions, so the base builder receives
            // null for ads without a title or creatives.
            return build(id, sequence, adSystem, error, impressions);
        }

        private InLineBuilder(InLine source) {
            super(source);
            this.adTitle = source.adTitle;
            // Turns the built creatives back into builders so that merge can add wrapper content
            // before the ad is built again.
            this.creatives = new CreativesHolder.CreativesList(source.creatives);
        }

        InLineBuilder(XmlPullParser parser) throws IOException, XmlPullParserException {
            parser.require(XmlPullParser.START_TAG, null, "InLine");
            while (parser.next() != XmlPullParser.END_TAG) {

                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }

                // When parseChild reports true, the element has been handled by the base builder
                // and the name checks below are skipped.
                boolean hasParsedSuper = parseChild(parser);

                if (hasParsedSuper) {
                    continue;
                }

                String name = parser.getName();
                if ("AdTitle".equalsIgnoreCase(name)) {

                    this.adTitle = XmlUtils.readTextElement(parser, name);

                } else if ("Creatives".equalsIgnoreCase(name)) {

                    this.creatives = new CreativesHolder.CreativesList(parser);

                } else {
                    XmlUtils.skipElement(parser);
                }
            }
        }

        //region Merge

        @Override
        InLineBuilder asBuilder() {
            return this;
        }

        /**
         * Wrapper impressions are appended after the ones already held. The wrapper's creatives
         * are merged only when this ad parsed a Creatives element, because without one build
         * returns null anyway.
         */
        InLineBuilder merge(WrapperAd source) {
            if (!source.impressions.isEmpty()) {
                for (Impression impression : source.impressions) {
                    addImpression(impression.builder());
                }
            }
            if (!source.creatives.isEmpty() && creatives != null) {
                this.creatives.addCompanions(source.creatives);
            }
            return this;
        }

        //endregion

        protected InLine build(String id, Integer sequence, AdSystem adSystem, Tracker error, List<Impression> impressions) {
            // An ad needs both an AdTitle and at least one creative that builds. Otherwise the
            // result is null rather than a partly filled ad.
            if (this.adTitle == null) {
                return null;
            }

            List<Creative2> nCreatives = null;
            if (creatives != null) {
                nCreatives = creatives.getCreatives();
            }

            if (nCreatives == null || nCreatives.isEmpty()) {
                return null;
            }

            return new InLine(id, sequence, adSystem, adTitle, error, impressions,
                    nCreatives);
        }
    }
}
