/* Part of the belbelix ad SDK's stand-in: the in-app browser a creative's click opens. */
package com.belbelix.sdk.mraid;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;

public class WebViewPopup {

    private static Dialog popup;

    /** Opens the URL in an in-app browser dialog. */
    public static void show(Activity activity, String url, String userAgent, Runnable onClose) {
        close();
        WebView view = new WebView(activity);
        if (userAgent != null) {
            view.getSettings().setUserAgentString(userAgent);
        }
        view.loadUrl(url);
        popup = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        popup.setContentView(view);
        popup.show();
    }

    public static void close() {
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }
}
