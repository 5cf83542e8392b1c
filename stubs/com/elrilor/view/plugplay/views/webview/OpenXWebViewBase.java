/* Stand-in for the elrilor ad SDK: the frame an HTML creative's web view sits in. */
package com.elrilor.view.plugplay.views.webview;

import android.content.Context;
import android.widget.FrameLayout;

public class OpenXWebViewBase extends FrameLayout {
    public OpenXWebViewBase(Context context) {
        super(context);
    }
}
