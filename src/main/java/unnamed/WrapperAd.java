/*
 * A wrapper ad that points at another VAST document instead of carrying media itself. The builder
 * first passes each child to Ad2's parseChild, then handles VASTAdTagURI and Creatives, skips the
 * rest, and builds a wrapper only when a URL was found. getAds loads the linked document within
 * the call and reports load or parse failures through this ad's error tracker. Each loaded ad is
 * returned with this wrapper attached. The methods for tracking events and companions always
 * throw.
 */
package unnamed;

import com.belbelix.sdk.vast.domain.Companion;
import com.belbelix.sdk.vast.domain.Vast;
import com.belbelix.sdk.vast.util.VASTLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class WrapperAd extends Ad2 {
    final String vastUrl;
    final List<Creative> creatives;

    private WrapperAd(String adId, Integer sequence, AdSystem adSystem, Tracker error,
                      List<Impression> impressions, String vastUrl, List<Creative> creatives) {
        super(adId, sequence, adSystem, error, impressions);
        this.vastUrl = vastUrl;
        // The creatives are stored as a read-only view.
        this.creatives = Collections.unmodifiableList(creatives);
    }

    @Override
    public boolean isWrapper() {
        return true;
    }

    /**
     * Returns an empty list on any load failure and never throws for the handled I/O and parse
     * errors.
     */
    @Override
    public List<VastAd> getAds() {
        Vast vast;
        try {
            vast = Vast.load(vastUrl);
        } catch (com.belbelix.sdk.vast.domain.VastParseException parseException) {
            VASTLog.e("Failed to parse VAST XML", parseException);
            if (error != null) {
                error.fire(100);
            }
            vast = null;
        } catch (IOException e) {
            VASTLog.e("Failed to follow VAST redirect <" + vastUrl + ">", e);
            if (error != null) {
                error.fire(301);
            }
            vast = null;
        }
        List<VastAd> ads;
        if (vast == null) {
            ads = Collections.emptyList();
        } else if (vast.ads.isEmpty() && vast.error != null) {
            vast.error.fire(303);
            ads = Collections.emptyList();
        } else {
            // The output keeps the loaded order; for example, two loaded ads give two wrapped ads.
            ads = new ArrayList<>(vast.ads.size());
            if (!vast.ads.isEmpty()) {
                for (VastAd vastAd : vast.ads) {
                    ads.add(new VastAd.VastAdBuilder(vastAd).attachWrapper(this).build());
                }
            }
        }
        return ads;
    }

    /**
     * Always throws, so callers must not ask a wrapper for these directly.
     */
    @Override
    public Collection<com.belbelix.sdk.vast.domain.MediaFile> getTrackingEvents() {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<Companion> getCompanions() {
        throw new UnsupportedOperationException();
    }

    public WrapperBuilder toBuilder() {
        return new WrapperBuilder(this);
    }

    static class WrapperBuilder extends AdBuilder {
        private Creatives.CreativesBuilder creativesBuilder;
        private String vastUrl;

        /**
         * Copies the URL and turns the stored creatives back into builders.
         */
        WrapperBuilder(WrapperAd wrapperAd) {
            super(wrapperAd);
            this.creativesBuilder = new Creatives.CreativesBuilder(wrapperAd.creatives);
            this.vastUrl = wrapperAd.vastUrl;
        }

        WrapperBuilder(XmlPullParser parser) throws IOException, XmlPullParserException {
            parser.require(XmlPullParser.START_TAG, null, "Wrapper");
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    // Ad2's shared children are tried first; only names parseChild rejects reach
                    // the checks below.
                    if (!parseChild(parser)) {
                        String name = parser.getName();
                        if ("VASTAdTagURI".equalsIgnoreCase(name)) {
                            this.vastUrl = XmlUtils.readTextElement(parser, name);
                            if (this.vastUrl != null) {
                                this.vastUrl = this.vastUrl.trim();
                            }
                        } else {
                            if ("Creatives".equalsIgnoreCase(name)) {
                                this.creativesBuilder = new Creatives.CreativesBuilder(parser);
                            } else {
                                XmlUtils.skipElement(parser);
                            }
                        }
                    }
                }
            }
        }

        WrapperBuilder asWrapperBuilder() {
            return this;
        }

        /**
         * Without a VAST URL the wrapper is rejected and null is returned.
         */
        protected WrapperAd buildWrapper(String adId, Integer sequence, AdSystem adSystem,
                                         Tracker error, List<Impression> impressions) {
            WrapperAd wrapperAd = null;
            if (this.vastUrl != null) {
                // Substitutes an empty creatives builder, so a wrapper without creatives gets an
                // empty list.
                if (this.creativesBuilder == null) {
                    this.creativesBuilder = new Creatives.CreativesBuilder();
                }
                wrapperAd = new WrapperAd(adId, sequence, adSystem, error, impressions, this.vastUrl, this.creativesBuilder.getCreatives());
            }
            return wrapperAd;
        }

        @Override
        AdBuilder asBuilder() {
            return asWrapperBuilder();
        }

        /**
         * Called by Ad2's build() after it has confirmed an ad system.
         */
        @Override
        protected Ad2 newAd(String adId, Integer sequence, AdSystem adSystem, Tracker error, List impressions) {
            return buildWrapper(adId, sequence, adSystem, error, impressions);
        }
    }
}
