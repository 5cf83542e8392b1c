/* Part of the belbelix ad SDK's stand-in: an adapter that renders a native ad. */
package com.belbelix.sdk.nativead.mediation;

import com.belbelix.sdk.mediation.ImpressionOptions;
import com.belbelix.sdk.mediation.MediationAdapter;
import com.belbelix.sdk.mediation.VisibilityChecker;
import com.belbelix.sdk.nativead.NativeAdView;

public interface NativeMediationAdapter extends MediationAdapter {
    void renderAdView(NativeAdView view, VisibilityChecker checker, ImpressionOptions options);

    void clear();

    int getUniqueId();

    void onClose();
}
