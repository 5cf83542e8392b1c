/*
 * Shows an MRAID ad's web view in an expanded dialog. Construction runs the base preInit, reports
 * the "expanded" state, and registers the dialog with the web view. On cancel, the web view moves
 * back into the view stored as its preloaded listener, which becomes visible again; the activity's
 * initial orientation is restored, and the state is reported as "default".
 */
package com.elrilor.view.plugplay.interstitial;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

import com.elrilor.view.plugplay.utils.logger.OXLog;
import com.elrilor.view.plugplay.views.webview.OpenXWebViewBase;
import com.elrilor.view.plugplay.views.webview.WebViewBase;

public class AdExpandedDialog extends AdBaseDialog {

    private static String TAG = AdExpandedDialog.class.getSimpleName();


    public AdExpandedDialog(Context context, WebViewBase webViewBaseLocal) {
        super(context, webViewBaseLocal);

        preInit();

        // Only MRAID content gets the state change; other web views are shown without it.
        if(webViewBase != null && webViewBase.isMRAID())
            webViewBase.getMRAIDInterface().onStateChange("expanded");

        this.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                try {
                    if(AdExpandedDialog.this.webViewBase != null) {
                        // The web view must leave the dialog's hierarchy before being re-added,
                        // because an Android view can have only one parent.
                        webViewBase.detachFromParent();
                        OpenXWebViewBase original = (OpenXWebViewBase) webViewBase.getPreloadedListener();
                        original.addView(webViewBase);
                        original.setVisibility(View.VISIBLE);
                        
                        if (context != null)
                         ((Activity) context).setRequestedOrientation(initialOrientation);
                        
                        webViewBase.getMRAIDInterface().onStateChange("default");
                    }
                }
                catch (Exception e) {
                    // Any exception in the restore steps, such as the cast of the listener or
                    // context, is reported through phoneHome and not rethrown.
                    OXLog.phoneHome(mContext, TAG, "Expanded ad closed but post-close events failed: " + Log.getStackTraceString(e));
                }
            }
        });

        webViewBase.setDialog(this);
    }

    @Override
    protected void renderCustomClose(){
        webViewBase.getMRAIDInterface().closeableAdContainer.setCloseVisible(true);
    }
}
