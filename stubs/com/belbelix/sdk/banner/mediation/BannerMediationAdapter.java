/* Part of the belbelix ad SDK's stand-in: an adapter that shows a banner. */
package com.belbelix.sdk.banner.mediation;

import com.belbelix.sdk.mediation.MediationAdapter;

public interface BannerMediationAdapter extends MediationAdapter {
    void registerImpression();
}
