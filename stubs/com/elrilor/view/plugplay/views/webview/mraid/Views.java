/* Stand-in for the elrilor ad SDK: view helpers. */
package com.elrilor.view.plugplay.views.webview.mraid;

import android.view.View;
import android.view.ViewGroup;

public final class Views {
    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
    }
}
