/* Part of the belbelix ad SDK's stand-in: what a native ad adapter reports. */
package com.belbelix.sdk.nativead.mediation;

import com.belbelix.sdk.mediation.MediationListener;

public interface NativeMediationListener extends MediationListener {
    void onVideoComplete();
}
