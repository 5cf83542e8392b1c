/* Stand-in for the MoPub ad SDK's base of a mediated native ad, which the SDK loads by name. */
package com.mopub.nativeads;

import android.content.Context;

import java.util.Map;

public abstract class CustomEventNative {
    public interface CustomEventNativeListener {
        void onNativeAdLoaded(BaseNativeAd ad);

        void onNativeAdFailed(NativeErrorCode errorCode);

        void onNativeShown();
    }

    protected abstract void loadNativeAd(Context context, CustomEventNativeListener listener, Map<String, Object> localExtras,
            Map<String, String> serverExtras);
}
