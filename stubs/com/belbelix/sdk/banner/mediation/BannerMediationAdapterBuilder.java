/* Part of the belbelix ad SDK's stand-in: builds a third-party network's banner adapter (none is present here). */
package com.belbelix.sdk.banner.mediation;

import android.app.Activity;
import android.view.ViewGroup;

import com.belbelix.sdk.mediation.AdRequestData;
import com.belbelix.sdk.mediation.InvalidConfigurationException;
import com.belbelix.sdk.mediation.MediationConfig;
import com.belbelix.sdk.mediation.MediationLogger;

public interface BannerMediationAdapterBuilder {
    BannerMediationAdapter build(Activity activity, ViewGroup container, MediationConfig config, AdRequestData requestData,
                                 BannerMediationListener listener, MediationLogger logger) throws InvalidConfigurationException;
}
