/* Stand-in for MoPub's static native ad renderer: inflates the binder's layout and fills it. */
package com.mopub.nativeads;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The call to action, sponsored label and main image get fixed values here, where MoPub fills them
 * from the ad's own text and downloaded images.
 */
public class MoPubStaticNativeAdRenderer {

    private final ViewBinder binder;

    public MoPubStaticNativeAdRenderer(ViewBinder binder) {
        this.binder = binder;
    }

    View createAdView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(binder.layoutId, parent, false);
    }

    /** Fills the view and logs the ad's impression when the view is first attached to a window. */
    void renderAdView(View view, final NativeAd ad) {
        setText(view, binder.titleId, ad.title);
        setText(view, binder.textId, ad.text);
        setText(view, binder.callToActionId, "Learn more");
        if (binder.extras.containsKey("sponsoredtext")) {
            setText(view, binder.extras.get("sponsoredtext"), "Sponsored");
        }
        View image = binder.mainImageId == 0 ? null : view.findViewById(binder.mainImageId);
        if (image instanceof ImageView) {
            ((ImageView) image).setImageDrawable(new ColorDrawable(ad.imageColor));
        }
        if (view.isAttachedToWindow()) {
            ad.impression();
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                ad.impression();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    private static void setText(View view, int id, String text) {
        View v = id == 0 ? null : view.findViewById(id);
        if (v instanceof TextView) {
            ((TextView) v).setText(text);
        }
    }
}
