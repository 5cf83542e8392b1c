/* Stand-in for MoPub's ad positioning: a first fixed position, then one ad every N items. */
package com.mopub.nativeads;

public class MoPubNativeAdPositioning {

    public static MoPubClientPositioning clientPositioning() {
        return new MoPubClientPositioning();
    }

    public static class MoPubClientPositioning {
        int first = -1;
        int interval;

        public MoPubClientPositioning addFixedPosition(int position) {
            first = position;
            return this;
        }

        public MoPubClientPositioning enableRepeatingPositions(int interval) {
            this.interval = interval;
            return this;
        }

        /** Whether the combined list holds an ad at this position. */
        boolean isAd(int position) {
            return first >= 0 && position >= first && (position == first || interval > 0 && (position - first) % interval == 0);
        }
    }
}
