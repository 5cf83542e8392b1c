/* Part of the belbelix ad SDK's stand-in: what an impression tracker reports. */
package com.belbelix.sdk.mediation;

import android.view.View;

public class ViewImpressionTracker {

    public interface Listener {
        void recordImpression(View view);
    }
}
