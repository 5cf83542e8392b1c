/* Stand-in for the elrilor ad SDK: a full-screen dialog holding an ad's web view. */
package com.elrilor.view.plugplay.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.elrilor.view.plugplay.views.webview.WebViewBase;

public abstract class AdBaseDialog extends Dialog {
    protected WebViewBase webViewBase;
    protected Context mContext;
    protected int initialOrientation;

    public AdBaseDialog(Context context, WebViewBase webViewBase) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.mContext = context;
        this.webViewBase = webViewBase;
    }

    /** Takes the web view out of its place into the dialog, with a close control. */
    protected void preInit() {
        if (mContext instanceof Activity) initialOrientation = ((Activity) mContext).getRequestedOrientation();
        if (webViewBase != null) {
            webViewBase.detachFromParent();
            setContentView(webViewBase);
        }
        setCancelable(true);
        renderCustomClose();
    }

    protected void renderCustomClose() {
    }

    public View getContentView() {
        return webViewBase;
    }
}
