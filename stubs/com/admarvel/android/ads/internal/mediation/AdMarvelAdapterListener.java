/* Stand-in for the AdMarvel ad SDK (an ad service, not rebuilt): what a mediated network reports to it. */
package com.admarvel.android.ads.internal.mediation;

import android.view.View;

import com.admarvel.android.ads.AdMarvelUtils;
import com.admarvel.android.ads.nativeads.AdMarvelNativeAd;

public interface AdMarvelAdapterListener {
    void onClickAd(String url);

    void onClose();

    void onAudioStop();

    void onAudioStart();

    void onAdMarvelVideoEvent(AdMarvelUtils.AdMarvelVideoEvents event, Object extra);

    void onExpand();

    void onReceiveAd(View ad);

    void onReceiveNativeAd(AdMarvelNativeAd ad);

    void onFailedToReceiveAd(int errorCode, AdMarvelUtils.ErrorReason reason);
}
