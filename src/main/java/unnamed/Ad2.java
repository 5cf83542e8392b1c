/*
 * Holds the fields every VAST ad kind shares (id, sequence, ad system, error tracker,
 * impressions), plus a generic builder that subclass builders extend. A subclass parse loop first
 * offers each child START_TAG to parseChild, which consumes AdSystem, Error and Impression
 * elements and returns false for any other name, so the subclass can handle or skip it. build()
 * assembles these parts and passes them to the subclass's newAd hook. It returns null when no
 * named ad system was parsed. The copy constructor turns a built ad back into builders so it can
 * be changed and rebuilt.
 */
package unnamed;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class Ad2 implements VastAd {
    final String adId;
    final Integer sequence;
    final AdSystem adSystem;
    public final Tracker error;
    public final List<Impression> impressions;

    protected Ad2(String adId, Integer sequence  , AdSystem adSystem, Tracker tracker, List<Impression> impressions) {
        this.adId = adId;
        this.sequence = sequence;
        this.adSystem = adSystem;
        this.error = tracker;
        // Stored as a read-only view, so the list cannot be changed through this field.
        this.impressions = Collections.unmodifiableList(impressions);
    }

    @Override
    public boolean isValid() {
        // Valid only when a sequence was given and is at least 2; a missing sequence or a sequence
        // of 1 yields false.
        return sequence != null && 2 <= sequence;
    }

    /**
     * Self-typed builder: T is the concrete builder type, so setters can return it through
     * asBuilder(), and R is the ad type newAd produces.
     */
    abstract static class AdBuilder<T extends AdBuilder<T, R>, R extends Ad2> {
        private String adId;
        private Integer sequence;
        private AdSystem.AdSystemBuilder adSystemBuilder;
        private Tracker.TrackerBuilder errorBuilder;
        private ImpressionsHolder.ImpressionList impressionsBuilder;

        AdBuilder() {
        }

        AdBuilder(Ad2 ad) {
            this.adId = ad.adId;
            this.sequence = ad.sequence;
            // Assumes the ad has an ad system, which build() ensures for every ad it creates.
            this.adSystemBuilder = ad.adSystem.toBuilder();
            // The error tracker is optional, so a null stays null instead of becoming a builder.
            this.errorBuilder = ad.error == null ? null : ad.error.toBuilder();
            this.impressionsBuilder = new ImpressionsHolder.ImpressionList(ad.impressions);
        }

        public T setSequence(Integer sequence) {
            this.sequence = sequence;
            return asBuilder();
        }

        public T setAdId(String adId) {
            this.adId = adId;
            return asBuilder();
        }

        /**
         * Creates the impression list on first use from an empty list, so ads without Impression
         * elements allocate none.
         */
        protected void addImpression(Impression.ImpressionBuilder impressionBuilder) {
            if (this.impressionsBuilder == null) {
                this.impressionsBuilder = new ImpressionsHolder.ImpressionList(Collections.<Impression>emptyList());
            }
            this.impressionsBuilder.addImpression(impressionBuilder);
        }

        /**
         * Must be called with the parser on a child START_TAG. A repeated AdSystem or Error
         * replaces the earlier one, while each Impression is appended. On false the parser has not
         * moved.
         */
        protected boolean parseChild(XmlPullParser parser) throws IOException, XmlPullParserException {
            boolean parsed = true;
            String name = parser.getName();
            if ("AdSystem".equalsIgnoreCase(name)) {
                this.adSystemBuilder = new AdSystem.AdSystemBuilder(parser);
            } else if ("Error".equalsIgnoreCase(name)) {
                this.errorBuilder = new Tracker.TrackerBuilder(parser);
            } else if ("Impression".equalsIgnoreCase(name)) {
                addImpression(new Impression.ImpressionBuilder(parser));
            } else {
                parsed = false;
            }
            return parsed;
        }

        abstract T asBuilder();

        /**
         * Subclasses may return null here to reject an ad whose own required parts are missing.
         */
        protected abstract R newAd(
                String str, Integer num,
                AdSystem adSystem, Tracker tracker,
                List<Impression> list);

        R build() {
            R r = null;
            // AdSystemBuilder.build() returns null when the element had no text, so an empty
            // AdSystem element rejects the ad just as a missing one does.
            AdSystem adSystem = this.adSystemBuilder == null ? null : this.adSystemBuilder.build();
            if (adSystem != null) {
                List<Impression> emptyList;
                if (this.impressionsBuilder == null) {
                    emptyList = Collections.emptyList();
                } else {
                    emptyList = this.impressionsBuilder.getImpressions();
                }
                r = newAd(this.adId, this.sequence, adSystem, this.errorBuilder == null ? null : this.errorBuilder.build(), emptyList);
            }
            return r;
        }
    }
}
