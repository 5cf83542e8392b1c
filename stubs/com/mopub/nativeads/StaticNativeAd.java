/* Stand-in for the MoPub ad SDK's native ad with fixed text and images. */
package com.mopub.nativeads;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the ad's texts, image URLs and extras; unlike MoPub's class, it offers no getter for the
 * icon URL.
 */
public abstract class StaticNativeAd extends BaseNativeAd {
    private final Map<String, Object> extras = new HashMap<>();
    private String iconImageUrl, mainImageUrl, title, callToAction, text;

    public void addExtra(String key, Object value) {
        extras.put(key, value);
    }

    public Object getExtra(String key) {
        return extras.get(key);
    }

    public void setIconImageUrl(String url) {
        iconImageUrl = url;
    }

    public void setMainImageUrl(String url) {
        mainImageUrl = url;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setCallToAction(String callToAction) {
        this.callToAction = callToAction;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
