/*
 * Stand-in for the AdColony SDK (an ad service, not rebuilt): a native video ad's view, holding
 * the ad's texts, icon and engagement button.
 */
package com.adcolony.sdk;

import android.content.Context;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class AdColonyNativeAdView extends FrameLayout {
    private final String title, description, advertiser;
    private final ImageView icon;
    private final Button engagement;
    private boolean muted;
    private float volume = 1;

    public AdColonyNativeAdView(Context context, String title, String description, String advertiser, String engagementText) {
        super(context);
        this.title = title;
        this.description = description;
        this.advertiser = advertiser;
        icon = new ImageView(context);
        // The icon is a fixed solid colour in this stub, whereas the SDK shows the icon of the ad
        // it served.
        icon.setImageDrawable(new android.graphics.drawable.ColorDrawable(0xFFD32F2F));
        engagement = engagementText == null ? null : new Button(context);
        if (engagement != null) engagement.setText(engagementText);
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getAdvertiserName() {
        return advertiser;
    }

    public ImageView getIcon() {
        return icon;
    }

    /** Whether the ad has an engagement button. */
    public boolean a() {
        return engagement != null;
    }

    public Button getEngagementButton() {
        return engagement;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getVolume() {
        return volume;
    }
}
