/* Part of the belbelix ad SDK's stand-in: builds a third-party network's video adapter (none is present here). */
package com.belbelix.sdk.video.mediation;

import android.app.Activity;

import com.belbelix.sdk.mediation.AdRequestData;
import com.belbelix.sdk.mediation.InvalidConfigurationException;
import com.belbelix.sdk.mediation.MediationConfig;
import com.belbelix.sdk.mediation.MediationLogger;

public interface VideoMediationAdapterBuilder {
    VideoMediationAdapter build(Activity activity, MediationConfig config, AdRequestData requestData, boolean closeButtonEnabled,
                                VideoMediationListener listener, MediationLogger logger) throws InvalidConfigurationException;
}
