/* Stand-in for the AdMarvel ad SDK (an ad service, not rebuilt): a placeholder native ad. */
package com.admarvel.android.ads.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import com.admarvel.android.ads.AdMarvelUtils;

public final class AdMarvelNativeAd {
    public interface AdMarvelNativeAdListener {
        void onRequestNativeAd(AdMarvelNativeAd ad);

        void onReceiveNativeAd(AdMarvelNativeAd ad);

        void onFailedToReceiveNativeAd(int errorCode, AdMarvelUtils.AdMArvelErrorReason reason, AdMarvelNativeAd ad);

        void onClickNativeAd(AdMarvelNativeAd ad, String url);
    }

    public static final class RequestParameters {
        final String partnerId, siteId;
        final Context context;

        RequestParameters(Builder builder) {
            partnerId = builder.partnerId;
            siteId = builder.siteId;
            context = builder.context;
        }

        public static final class Builder {
            String partnerId, siteId;
            Context context;

            public Builder partnerId(String id) {
                partnerId = id;
                return this;
            }

            public Builder siteId(String id) {
                siteId = id;
                return this;
            }

            /**
             * The targeting map is ignored in this stub, while the SDK sends it with the ad
             * request.
             */
            public Builder targetParams(Map<String, Object> params) {
                return this;
            }

            public Builder context(Context context) {
                this.context = context;
                return this;
            }

            public RequestParameters build() {
                return new RequestParameters(this);
            }
        }
    }

    private final Map<String, Object> fields = new HashMap<>();
    private AdMarvelNativeAdListener listener;
    private View container;

    public void updateNativeAdFromAdapter(Map<String, Object> values) {
        fields.putAll(values);
    }

    public void setListener(AdMarvelNativeAdListener listener) {
        this.listener = listener;
    }

    /** Serves a placeholder ad for real ids, asked from an activity; nothing otherwise. */
    public void requestNativeAd(final RequestParameters request) {
        listener.onRequestNativeAd(this);
        new Handler(Looper.getMainLooper()).post(() -> {
            // The stub fills in fixed texts, an image URL and a call to action from the ids alone,
            // instead of getting the ad's content from the SDK's ad server.
            if (request.context != null && request.partnerId != null && request.siteId != null && !request.siteId.startsWith("YOUR_")) {
                fields.put("shortMessage", "AdMarvel native ad");
                fields.put("fullMessage", "A placeholder native ad for site " + request.siteId + ".");
                AdMarvelNativeImage image = new AdMarvelNativeImage();
                image.url = "https://ads.admarvel.example/" + request.siteId + ".png";
                fields.put("campaignImage", new AdMarvelNativeImage[] {image});
                AdMarvelNativeCta cta = new AdMarvelNativeCta();
                cta.title = "Install";
                fields.put("cta", cta);
                listener.onReceiveNativeAd(this);
            } else {
                listener.onFailedToReceiveNativeAd(205, AdMarvelUtils.AdMArvelErrorReason.NO_AD_FOUND, this);
            }
        });
    }

    public AdMarvelNativeImage[] getCampaignImage() {
        return (AdMarvelNativeImage[]) fields.get("campaignImage");
    }

    public String getShortMessage() {
        return (String) fields.get("shortMessage");
    }

    public String getFullMessage() {
        return (String) fields.get("fullMessage");
    }

    public AdMarvelNativeCta getCta() {
        return (AdMarvelNativeCta) fields.get("cta");
    }

    public Object getField(String name) {
        return fields.get(name);
    }

    public void registerContainerView(View view) {
        container = view;
        view.setOnClickListener(v -> listener.onClickNativeAd(this, "https://ads.admarvel.example/click"));
    }

    public void unregisterView() {
        if (container != null) container.setOnClickListener(null);
        container = null;
    }
}
