/* Stand-in for the elrilor ad SDK: shows an ad view full screen, until the user closes it. */
package com.elrilor.view.plugplay.interstitial;

import android.app.Dialog;

import com.elrilor.view.plugplay.views.AdView;
import com.elrilor.view.plugplay.views.webview.mraid.Views;

public class InterstitialManager {
    public static class InterstitialDisplayPropertiesPublic {
    }

    private static final InterstitialManager INSTANCE = new InterstitialManager();
    public InterstitialDisplayPropertiesPublic interstitialDisplayProperties = new InterstitialDisplayPropertiesPublic();

    public static InterstitialManager getInstance() {
        return INSTANCE;
    }

    public void displayAdViewInInterstitial(AdView adView, final InterstitialManagerDelegate delegate) {
        Dialog dialog = new Dialog(adView.getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        Views.removeFromParent(adView);
        dialog.setContentView(adView);
        dialog.setOnDismissListener(d -> delegate.interstitialAdClosed());
        dialog.show();
    }
}
