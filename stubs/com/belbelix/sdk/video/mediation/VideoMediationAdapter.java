/* Part of the belbelix ad SDK's stand-in: an adapter that plays a video ad. */
package com.belbelix.sdk.video.mediation;

import com.belbelix.sdk.mediation.MediationAdapter;

public interface VideoMediationAdapter extends MediationAdapter {
    void showAd();
}
