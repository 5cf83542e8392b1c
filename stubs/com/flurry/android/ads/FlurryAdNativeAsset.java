/* Stand-in for a Flurry native ad asset: a text, or a plain coloured image placeholder. */
package com.flurry.android.ads;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class FlurryAdNativeAsset {

    private final String text;
    private final int color;

    FlurryAdNativeAsset(String text, int color) {
        this.text = text;
        this.color = color;
    }

    public void loadAssetIntoView(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        } else if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(new android.graphics.drawable.ColorDrawable(color));
        } else {
            view.setBackgroundColor(color);
        }
    }
}
