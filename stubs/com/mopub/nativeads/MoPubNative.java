/*
 * Stand-in for MoPub's native ad loader: no ad network here, so makeRequest delivers a placeholder
 * NativeAd on the main thread, and the ad calls onNativeShown at its first impression.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MoPubNative {

    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);

        void onNativeShown();
    }

    private static int served;
    private final MoPubNativeNetworkListener listener;
    private boolean destroyed;

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.listener = listener;
    }

    public void registerAdRenderer(MoPubStaticNativeAdRenderer renderer) {
    }

    public void makeRequest() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    listener.onNativeLoad(new NativeAd(++served, new Runnable() {
                        @Override
                        public void run() {
                            listener.onNativeShown();
                        }
                    }));
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
