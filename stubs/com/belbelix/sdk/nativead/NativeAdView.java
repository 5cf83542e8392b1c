/* Part of the belbelix ad SDK's stand-in: the view a native ad renders into. */
package com.belbelix.sdk.nativead;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belbelix.sdk.nativeassets.model.NativeAdData;

import java.util.Arrays;
import java.util.Collection;

public class NativeAdView extends LinearLayout {

    private final ImageView icon;
    private final TextView title;
    private final TextView text;
    private final FrameLayout media;
    private final ImageView image;
    private final Button callToAction;

    /** The template: icon and title, text, media (the main image or the video), call to action. */
    public NativeAdView(Context context, Attributes attributes) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(attributes.backgroundColor);
        LinearLayout header = new LinearLayout(context);
        icon = new ImageView(context);
        header.addView(icon, new LayoutParams(64, 64));
        title = new TextView(context);
        title.setTextColor(attributes.textColor);
        header.addView(title);
        addView(header);
        text = new TextView(context);
        text.setTextColor(attributes.textColor);
        addView(text);
        media = new FrameLayout(context);
        image = new ImageView(context);
        media.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 200));
        addView(media);
        callToAction = new Button(context);
        addView(callToAction);
    }

    public View getMediaContainerView() {
        return media;
    }

    /** Shows the ad's data; a media view (the video) takes the image's place. */
    public void renderAdData(NativeAdData.AdData adData, Object extra, View mediaView) {
        title.setText(adData.title);
        text.setText(adData.text);
        callToAction.setText(adData.callToAction);
        icon.setImageDrawable(drawable(adData.icon));
        image.setImageDrawable(drawable(adData.image));
        if (mediaView != null) {
            media.addView(mediaView);
        }
    }

    private static Drawable drawable(NativeAdData.Image image) {
        return image == null ? null : image.drawable;
    }

    public Collection<View> getClickableViews() {
        return Arrays.<View>asList(title, image, callToAction);
    }

    public static class Attributes {
        public int textColor = Color.BLACK;
        public int backgroundColor = Color.WHITE;
    }

    public static class Builder {
        public NativeAdView build(Context context, Attributes attributes) {
            return new NativeAdView(context, attributes == null ? new Attributes() : attributes);
        }
    }
}
