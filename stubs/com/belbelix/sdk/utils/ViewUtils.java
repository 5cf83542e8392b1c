/* Part of the belbelix ad SDK's stand-in: view tree helpers. */
package com.belbelix.sdk.utils;

import android.view.View;
import android.view.ViewParent;

public final class ViewUtils {

    private ViewUtils() {
    }

    /** The nearest parent of the view that is of the given type, or null. */
    public static <T> T getAncestor(View view, Class<T> type) {
        for (ViewParent parent = view.getParent(); parent != null; parent = parent.getParent()) {
            if (type.isInstance(parent)) {
                return type.cast(parent);
            }
        }
        return null;
    }
}
