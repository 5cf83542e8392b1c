/* Stand-in for the MoPub ad SDK's base of a mediated banner, which the SDK loads by name. */
package com.mopub.mobileads;

import android.content.Context;
import android.view.View;

import java.util.Map;

public abstract class CustomEventBanner {
    public interface CustomEventBannerListener {
        void onBannerLoaded(View bannerView);

        void onBannerFailed(MoPubErrorCode errorCode);

        void onBannerExpanded();

        void onBannerCollapsed();

        void onBannerClicked();
    }

    protected abstract void loadBanner(Context context, CustomEventBannerListener listener, Map<String, Object> localExtras,
            Map<String, String> serverExtras);

    protected abstract void onInvalidate();
}
