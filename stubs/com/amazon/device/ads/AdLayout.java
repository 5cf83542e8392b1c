/* Stand-in for the Amazon ad SDK (an ad service, not rebuilt): a banner showing a placeholder ad. */
package com.amazon.device.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class AdLayout extends FrameLayout implements Ad {
    private AdListener listener;

    public AdLayout(Activity activity, AdSize size) {
        super(activity);
        setMinimumHeight((int) (size.height * getResources().getDisplayMetrics().density));
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean loadAd(AdTargetingOptions options) {
        // Unlike the Amazon SDK, which requests ads over the network, this stub builds a local
        // placeholder, failing only on an unusable app key.
        new Handler(Looper.getMainLooper()).post(() -> {
            AdError error = AdRegistration.check();
            if (error == null) {
                TextView ad = new TextView(getContext());
                ad.setText("Amazon ad");
                ad.setGravity(Gravity.CENTER);
                ad.setTextColor(Color.WHITE);
                ad.setBackgroundColor(0xFF232F3E);
                removeAllViews();
                addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            if (listener == null) return;
            if (error == null) listener.onAdLoaded(this, new AdProperties());
            else listener.onAdFailedToLoad(this, error);
        });
        return true;
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
