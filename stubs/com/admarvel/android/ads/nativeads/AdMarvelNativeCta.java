/* Stand-in for the AdMarvel ad SDK (an ad service, not rebuilt): a native ad's call to action. */
package com.admarvel.android.ads.nativeads;

import android.view.View;

public final class AdMarvelNativeCta {
    String title;
    View button;

    public void setCtaButton(View button) {
        this.button = button;
    }

    public String getTitle() {
        return title;
    }
}
