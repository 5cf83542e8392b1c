/* Part of the belbelix ad SDK's stand-in: what a banner adapter reports. */
package com.belbelix.sdk.banner.mediation;

import com.belbelix.sdk.mediation.MediationListener;

public interface BannerMediationListener extends MediationListener {
}
