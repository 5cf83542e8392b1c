/*
 * Holds impression builders so that built impressions can be copied, added to and built again.
 * getImpressions drops any builder that yields null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

abstract class ImpressionsHolder {

    static class ImpressionList {

        /**
         * Set only in the constructor, so the list is never null and addImpression can append
         * directly.
         */
        private final List<Impression.ImpressionBuilder> impressions;

        ImpressionList(List<Impression> source) {
            impressions = new ArrayList<>(source.size());
            for (Impression impression : source) {
                impressions.add(impression.builder());
            }
        }

        /**
         * Returns a new mutable list, which is empty when there are no builders or all of them
         * yield null; it never returns null.
         */
        List<Impression> getImpressions() {
            List<Impression> nImpressions = new ArrayList<>(impressions.size());
            for (Impression.ImpressionBuilder builder : impressions) {
                Impression impression = builder.build();
                if (impression != null) {
                    nImpressions.add(impression);
                }
            }

            return nImpressions;
        }

        ImpressionList addImpression(Impression.ImpressionBuilder builder) {
            impressions.add(builder);
            return this;
        }
    }
}
