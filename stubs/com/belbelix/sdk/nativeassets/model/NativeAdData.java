/* Part of the belbelix ad SDK's stand-in: a native ad's data: texts, images, landing page, and its ad-choices mark. */
package com.belbelix.sdk.nativeassets.model;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import org.json.JSONObject;

public class NativeAdData implements NativeAssets {

    public final AdData adData;
    private final AdChoice adChoice;

    private NativeAdData(AdData adData, AdChoice adChoice) {
        this.adData = adData;
        this.adChoice = adChoice;
    }

    /** Native data as the ad server sends it: title, text, callToAction, iconUrl, imageUrl, destinationUrl, vastTag, adChoice. */
    public static NativeAdData fromJson(JSONObject json) {
        JSONObject choice = json.optJSONObject("adChoice");
        AdData data = new AdData(json.optString("title", null), json.optString("text", null), json.optString("callToAction", null),
                new Image(json.optString("iconUrl", null), null), new Image(json.optString("imageUrl", null), null),
                json.optString("destinationUrl", null), json.optString("vastTag", null));
        return new NativeAdData(data, choice == null ? null : new AdChoice(choice.optString("clickUrl", null), choice.optString("iconUrl", null)));
    }

    public AdChoice getAdChoice() {
        return adChoice;
    }

    /** Opens the ad's landing page in the browser. */
    public void openDestinationUrl(Context context) {
        if (adData.destinationUrl != null) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adData.destinationUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    public static class Builder {
        private AdData adData;
        private final AdChoice adChoice;

        private Builder(NativeAdData source) {
            this.adData = source.adData;
            this.adChoice = source.adChoice;
        }

        public Builder setAdData(AdData adData) {
            this.adData = adData;
            return this;
        }

        /** Null when there is no ad data. */
        public NativeAdData build() {
            return adData == null ? null : new NativeAdData(adData, adChoice);
        }
    }

    public interface Setter<T> {
        T set(T value);
    }

    public static class Image {
        public final String url;
        public final Drawable drawable;

        public Image(String url, Drawable drawable) {
            this.url = url;
            this.drawable = drawable;
        }
    }

    public static class AdData {
        public final String title;
        public final String text;
        public final String callToAction;
        public final Image icon;
        public final Image image;
        public final String destinationUrl;
        public final String vastTag;

        AdData(String title, String text, String callToAction, Image icon, Image image, String destinationUrl, String vastTag) {
            this.title = title;
            this.text = text;
            this.callToAction = callToAction;
            this.icon = icon;
            this.image = image;
            this.destinationUrl = destinationUrl;
            this.vastTag = vastTag;
        }

        public static class Builder {
            private final AdData source;
            private Image icon;
            private Image image;

            public Builder(AdData source) {
                this.source = source;
                this.icon = source.icon;
                this.image = source.image;
            }

            public Builder setIcon(Image icon) {
                this.icon = icon;
                return this;
            }

            public Builder setImage(Image image) {
                this.image = image;
                return this;
            }

            public AdData build() {
                return new AdData(source.title, source.text, source.callToAction, icon, image, source.destinationUrl, source.vastTag);
            }
        }
    }
}
