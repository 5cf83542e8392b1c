/* Part of the belbelix ad SDK's stand-in: decides whether a view shows enough. */
package com.belbelix.sdk.mediation;

import android.view.View;

public interface VisibilityChecker {
    boolean isVisible(View view, VisibilityOptions options);
}
