/* Stand-in for the AdMarvel ad SDK (an ad service, not rebuilt): the view an ad's script runs in. */
package com.admarvel.android.ads.internal;

import android.content.Context;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private final WebView page;

    public AdView(Context context) {
        super(context);
        page = new WebView(context);
        page.getSettings().setJavaScriptEnabled(true);
        addView(page);
    }

    public void executeJavaScript(String script) {
        page.loadUrl("javascript:" + script);
    }

    public void injectJavaScript(String script) {
        executeJavaScript(script);
    }
}
