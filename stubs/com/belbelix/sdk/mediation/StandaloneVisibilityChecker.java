/* Part of the belbelix ad SDK's stand-in: the visibility check on the view itself. */
package com.belbelix.sdk.mediation;

import android.graphics.Rect;
import android.view.View;

public class StandaloneVisibilityChecker implements VisibilityChecker {

    /** Shown, attached, and at least the options' share of its area on screen. */
    @Override
    public boolean isVisible(View view, VisibilityOptions options) {
        if (view == null || !view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            return false;
        }
        Rect visible = new Rect();
        if (!view.getGlobalVisibleRect(visible)) {
            return false;
        }
        long shown = (long) visible.width() * visible.height() * 100;
        return shown >= (long) view.getWidth() * view.getHeight() * (options == null ? 1 : options.minVisiblePercent);
    }
}
