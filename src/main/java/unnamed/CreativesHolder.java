/*
 * Keeps and rebuilds the list of creatives that belongs to an InLine ad. CreativesList holds one
 * Creative2.CreativeBuilder per creative, taken either from a parsed Creatives element or from
 * creatives that were already built. Wrapper creatives can be merged in before getCreatives builds
 * the list. linkCreatives rebuilds finished creatives so that each linear one refers back to the
 * InLine that owns it.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

abstract class CreativesHolder {
    /**
     * Each creative is turned back into a builder, given the InLine, and built again, so the
     * result is a new list and the input is not changed. Types other than Linear2 and CompanionAds
     * are dropped.
     */
    static List<Creative2> linkCreatives(List<Creative2> creatives, InLine inLine) {

        List<Creative2> linkedCreatives = new ArrayList<>(creatives.size());
        Creative2 linkedCreative;
        for (Creative2 creative : creatives) {

            if (creative instanceof Linear2) {
                linkedCreative = (Creative2) ((Linear2) creative).builder().setInLine(inLine).build();
            } else if (creative instanceof CompanionAds) {
                linkedCreative = (Creative2) ((CompanionAds) creative).toBuilder().setResources(inLine).build();
            } else {
                linkedCreative = null;
            }

            // A rebuild can yield null, for example a Linear2 builder without media files. Such
            // entries are left out instead of being stored as null.
            if (linkedCreative != null) {
                linkedCreatives.add(linkedCreative);
            }
        }

        return linkedCreatives;
    }

    static class CreativesList {

        /**
         * Stays null until the first Creative child is parsed or a wrapper's CompanionAds is
         * added. getCreatives treats null and an empty list the same way.
         */
        private List<Creative2.CreativeBuilder> creatives;

        CreativesList(List<Creative2> source) {
            creatives = new ArrayList<>(source.size());

            for (Creative2 creative : source) {
                creatives.add(new Creative2.CreativeBuilder(creative));
            }
        }

        CreativesList(XmlPullParser parser) throws IOException, XmlPullParserException {

            parser.require(XmlPullParser.START_TAG, null, "Creatives");

            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }

                if ("Creative".equalsIgnoreCase(parser.getName())) {

                    if (this.creatives == null) {
                        this.creatives = new ArrayList<>();
                    }

                    this.creatives.add(new Creative2.CreativeBuilder(parser));
                } else {
                    XmlUtils.skipElement(parser);
                }
            }
        }

        /**
         * Returns null, never an empty list, both when there are no builders and when every
         * builder produced null. InLine's build rejects the ad in either case.
         */
        List<Creative2> getCreatives() {

            if (this.creatives == null || this.creatives.isEmpty()) {
                return null;
            }

            List<Creative2> nCreatives = new ArrayList<>(this.creatives.size());

            for (Creative2.CreativeBuilder builder : this.creatives) {
                Creative2 creative = builder.build();

                if (creative != null) {
                    nCreatives.add(creative);
                }
            }

            if (nCreatives.isEmpty()) {
                return null;
            }

            return nCreatives;
        }

        /**
         * Takes two steps. First, every existing builder gets a chance to merge Linear entries.
         * Then each CompanionAds is appended as a new creative. Example: builders [B1 (linear)]
         * and companions [L (Linear), C (CompanionAds)] leave B1 merged with L and the list as
         * [B1, builder of C].
         */
        CreativesList addCompanions(List<Creative> companions) {

            if (companions.isEmpty()) {
                return this;
            }

            //merge to linears
            if (creatives != null && !creatives.isEmpty()) {
                for (Creative2.CreativeBuilder builder : creatives) {
                    builder.addCompanions(companions);
                }
            }

            //get CompanionAds
            List<CompanionAds> companionAdses = new ArrayList<>(companions.size());
            for (Creative vastAd : companions) {
                if (vastAd instanceof CompanionAds) {
                    companionAdses.add((CompanionAds) vastAd);
                }
            }

            //merge to creatives
            if (!companionAdses.isEmpty()) {
                // The list can still be null here when the parsed Creatives element had no
                // Creative children.
                if (creatives == null) {
                    creatives = new ArrayList<>();
                }

                for (CompanionAds companionAds : companionAdses) {
                    creatives.add(new Creative2.CreativeBuilder(companionAds));
                }
            }

            return this;
        }
    }
}
