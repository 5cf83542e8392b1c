/* Part of the belbelix ad SDK's stand-in: what a video adapter reports. */
package com.belbelix.sdk.video.mediation;

import com.belbelix.sdk.mediation.MediationListener;

public interface VideoMediationListener extends MediationListener {
    void onVideoComplete();
}
